/*
 * Renders each ExtentBaseBean as a collapsible tree inside the row's LinearLayout and builds a
 * fresh AndroidTreeView on every bind. The tree has three levels: the bean's tag is the single top
 * node, its items are the middle nodes, and their items are the leaves. tView holds only the tree
 * from the most recent convert call, and onRigthClick collapses that tree.
 */
package com.zc.sq.shop.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ExtentBaseBean
import com.zc.sq.shop.holder.IconTreeItemHolder
import com.zc.sq.shop.holder.IconTreeItemHolder.IconTreeItem

class CarTypeAdapter(layoutResId: Int): BaseQuickAdapter<ExtentBaseBean, BaseViewHolder>(layoutResId),
    IconTreeItemHolder.OnRightIconClick {
    override fun onRigthClick() {
        // Requires convert to have run at least once, since tView starts as null.
        tView!!.collapseAll()
    }

    private var tView: AndroidTreeView? = null


    /**
     * All nodes share this default listener; it casts the node value to IconTreeItem and does
     * nothing more.
     */
    private val nodeClickListener =
        TreeNode.TreeNodeClickListener { node, value ->
            val item = value as IconTreeItem

        }

    override fun convert(helper: BaseViewHolder, item: ExtentBaseBean) {
        var cartType_ll = helper.getView<LinearLayout>(R.id.cartType_ll)

        // Clearing first keeps a rebound row from stacking a second tree under the old one.
        cartType_ll.removeAllViews()
        val root = TreeNode.root()
        val rowTree = AndroidTreeView(mContext,root)

        // Each row's nodes get a callback that collapses that row's own tree, whereas onRigthClick
        // acts on whichever tree tView holds.
        treeNode(item,root, IconTreeItemHolder.OnRightIconClick { rowTree.collapseAll() })

        tView = rowTree

        tView?.setDefaultAnimation(true)
        tView?.setDefaultContainerStyle(R.style.TreeNodeStyleCustom)
        tView?.setDefaultViewHolder(IconTreeItemHolder::class.java)
        tView?.setDefaultNodeClickListener(nodeClickListener)

        cartType_ll.addView(tView?.view)

    }


    private fun treeNode(beans: ExtentBaseBean, root: TreeNode, rowClick: IconTreeItemHolder.OnRightIconClick) {
        val node = TreeNode(IconTreeItem(beans.tagName,beans.imgSrc,true,rowClick))

        for (item in beans.items) {
            val node1 = TreeNode(IconTreeItem(item.name,beans.imgSrc,true,rowClick))
            // Middle items with no children are skipped entirely. For example, items A (two
            // children) and B (none) yield only A, with two leaves.
            if (!item.items.isEmpty()) {

                for (x in item.items){
                    // Leaves pass the child's fileId as the icon value and false where branches
                    // pass true; a null child still adds a node with null fields.
                    node1.addChild(TreeNode(IconTreeItem(x?.name,x?.fileId,false,rowClick)))

                }
                node.addChild(node1)
            }
        }
        root.addChild(node)
    }


}
