/*
 * Builds the row view for each tree node from its IconTreeItem. It inflates item_extent_tree and
 * sets the text. When isVisible is true it loads the image from imgSrc and shows both the image
 * and the expand arrow; otherwise it hides both. toggle swaps the arrow between the down and up
 * drawables. toggle uses arrow_expand, which is set in createNodeView, so it must run after the
 * view has been created.
 */
package com.zc.sq.shop.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.syrabex.common.utils.GlideUtil;

import com.unnamed.b.atv.model.TreeNode;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private TextView tvValue;
    private ImageView image_arrow;
    private ImageView arrow_expand;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent and attachToRoot false, the layout params of the XML root are not
        // applied until the tree view attaches the row.
        final View view = inflater.inflate(R.layout.item_extent_tree, null, false);
        tvValue = (TextView) view.findViewById(R.id.extent_tv);
        tvValue.setText(value.text);
        image_arrow = (ImageView) view.findViewById(R.id.extent_arrow);
        arrow_expand = (ImageView) view.findViewById(R.id.arrow_expand);
        // isVisible controls the image and the arrow together, so a node never shows one without
        // the other.
        if (value.isVisible) {
            GlideUtil.loadImageView(App.getContext(), value.imgSrc, image_arrow, R.drawable.icon_error_imag);
            arrow_expand.setVisibility(View.VISIBLE);
            image_arrow.setVisibility(View.VISIBLE);
        } else {
            // GONE, rather than INVISIBLE, so the hidden icons take up no space in the row.
            image_arrow.setVisibility(View.GONE);
            arrow_expand.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // When active is false (collapsed) the down arrow is shown; when it is true (expanded) the
        // up arrow is shown.
        if (!active) {
            arrow_expand.setImageResource(R.drawable.arrow_down_type);
        } else {
            arrow_expand.setImageResource(R.drawable.arrow_up);
        }

    }

    /**
     * The per-node value passed to createNodeView. The only constructor always sets isVisible, so
     * the field's default of true is overwritten.
     */
    public static class IconTreeItem {
        public String text;
        public String imgSrc;
        public boolean isVisible = true;
        public OnRightIconClick onRightIconClick;


        public IconTreeItem(String text, String imgSrc, boolean isVisible, OnRightIconClick onRightIconClick) {
            this.text = text;
            this.imgSrc = imgSrc;
            this.isVisible = isVisible;
            this.onRightIconClick = onRightIconClick;
        }
    }

    /**
     * The listener carried in IconTreeItem.onRightIconClick.
     */
    public interface OnRightIconClick { //内部接口
        void onRigthClick();
    }
}
