/*
 * Binds order entries to one of two row layouts, picked by the item type each ResultBean reports.
 * Type 1 shows the first detail's image, title and quantity, and type 2 shows up to four detail
 * images. Both types share the order number, date, total quantity and one action button. The
 * button's label and visibility follow orderState and orderType, and its taps go through the
 * adapter's child-click listener. Item type 1 is also passed to FullSpanUtil on attach.
 */
package com.zc.sq.shop.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.syrabex.common.utils.GlideUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.FullSpanUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.OrderListBean

/**
 * 订单列表：类型1为单商品布局，类型2为最多四张商品图片的布局
 */
class OrderListAdapter(data: MutableList<OrderListBean.ResultBean>) : BaseMultiItemQuickAdapter<OrderListBean.ResultBean, BaseViewHolder>(data) {


    /**
     * Maps type 1 to the single-goods layout and type 2 to the multi-image layout; convert's when
     * branches switch on these same two numbers.
     */
    init {
        addItemType(1, R.layout.item_listview_order_one)
        addItemType(2, R.layout.item_listview_order_two)
    }

    /**
     * Passes the RecyclerView and item type 1 to FullSpanUtil once the adapter is attached, so
     * type-1 rows can take the full span under a grid layout.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1)
    }

    /**
     * Applies the same type-1 span rule to each holder as it attaches to the window.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1)

    }

    /**
     * Holders are reused across orders, so each branch sets the action button's visibility on
     * every path rather than relying on the layout default.
     */
    override fun convert(helper: BaseViewHolder, item: OrderListBean.ResultBean) {
        when (helper.itemViewType) {
            1 -> {

                val mTvOrderButton = helper.getView<TextView>(R.id.tv_btn_order)
                helper.setText(R.id.tv_order_number, "订单号:" + item.number)
                helper.setText(R.id.tv_order_time, item.date)
                helper.setText(R.id.tv_total_num, "合计数量 " + item.sumNum)


                // orderState "1" shows a cancel-order button. State "2" shows a confirm-receipt
                // button unless orderType is "1", in which case the button is hidden. Any other
                // state hides the button.
                if (item.orderState.equals("1")) {
                    mTvOrderButton.visibility = View.VISIBLE
                    helper.setText(R.id.tv_btn_order, "取消订单")
                } else if (item.orderState.equals("2")) {
                    if (!item.orderType.equals("1")) {
                        mTvOrderButton.visibility = View.VISIBLE
                        helper.setText(R.id.tv_btn_order, "确认收货")
                    } else {
                        mTvOrderButton.visibility = View.GONE
                    }
                } else {
                    mTvOrderButton.visibility = View.GONE
                }
                // Registers the button as a child view on every binding, even when it is hidden.
                // Its taps then go to whatever item-child click listener is set on the adapter.
                helper.addOnClickListener(R.id.tv_btn_order)


                val mIvGoodsImg = helper.getView<ImageView>(R.id.iv_goods_img)
                // This layout reads only details[0] for the image, title and quantity; any further
                // details are not shown in a type-1 row.
                GlideUtil.loadImageView(App.getContext(), item.details.get(0).imgsrc, mIvGoodsImg, R.drawable.icon_error_imag)
                helper.setText(R.id.tv_goods_title, item.details.get(0).goodsName)
                helper.setText(R.id.tv_goods_num, "数量 " + item.details.get(0).num)

            }

            // Type 2 repeats the type-1 header and button rules, so a change to those rules has to
            // be made in both branches.
            2 -> {

                val mTvOrderButton = helper.getView<TextView>(R.id.tv_btn_order)
                helper.setText(R.id.tv_order_number, "订单号：" + item.number)
                helper.setText(R.id.tv_order_time, item.date)
                helper.setText(R.id.tv_total_num, "合计数量 " + item.sumNum)

                if (item.orderState.equals("1")) {
                    mTvOrderButton.visibility = View.VISIBLE
                    helper.setText(R.id.tv_btn_order, "取消订单")
                } else if (item.orderState.equals("2")) {
                    if (!item.orderType.equals("1")) {
                        mTvOrderButton.visibility = View.VISIBLE
                        helper.setText(R.id.tv_btn_order, "确认收货")
                    } else {
                        mTvOrderButton.visibility = View.GONE
                    }
                } else {
                    mTvOrderButton.visibility = View.GONE
                }
                helper.addOnClickListener(R.id.tv_btn_order)

                // The four image slots are filled in order from details. Slots beyond the detail
                // count are set GONE, so a reused row does not keep images from an earlier order.
                val mIvGoodsImg1 = helper.getView<ImageView>(R.id.iv_img_1)
                val mIvGoodsImg2 = helper.getView<ImageView>(R.id.iv_img_2)
                val mIvGoodsImg3 = helper.getView<ImageView>(R.id.iv_img_3)
                val mIvGoodsImg4 = helper.getView<ImageView>(R.id.iv_img_4)
                // With 1 to 4 details, exactly that many slots are shown; for example, 3 details
                // show slots 1 to 3 and hide slot 4.
                if (item.details.size <= 4) {
                    if (item.details.size == 4) {
                        mIvGoodsImg1.visibility = View.VISIBLE
                        mIvGoodsImg2.visibility = View.VISIBLE
                        mIvGoodsImg3.visibility = View.VISIBLE
                        mIvGoodsImg4.visibility = View.VISIBLE
                        GlideUtil.loadImageView(App.getContext(), item.details.get(0).imgsrc, mIvGoodsImg1, R.drawable.icon_error_imag)
                        GlideUtil.loadImageView(App.getContext(), item.details.get(1).imgsrc, mIvGoodsImg2, R.drawable.icon_error_imag)
                        GlideUtil.loadImageView(App.getContext(), item.details.get(2).imgsrc, mIvGoodsImg3, R.drawable.icon_error_imag)
                        GlideUtil.loadImageView(App.getContext(), item.details.get(3).imgsrc, mIvGoodsImg4, R.drawable.icon_error_imag)
                    } else if (item.details.size == 3) {
                        mIvGoodsImg1.visibility = View.VISIBLE
                        mIvGoodsImg2.visibility = View.VISIBLE
                        mIvGoodsImg3.visibility = View.VISIBLE
                        mIvGoodsImg4.visibility = View.GONE
                        GlideUtil.loadImageView(App.getContext(), item.details.get(0).imgsrc, mIvGoodsImg1, R.drawable.icon_error_imag)
                        GlideUtil.loadImageView(App.getContext(), item.details.get(1).imgsrc, mIvGoodsImg2, R.drawable.icon_error_imag)
                        GlideUtil.loadImageView(App.getContext(), item.details.get(2).imgsrc, mIvGoodsImg3, R.drawable.icon_error_imag)
                    } else if (item.details.size == 2) {
                        mIvGoodsImg1.visibility = View.VISIBLE
                        mIvGoodsImg2.visibility = View.VISIBLE
                        mIvGoodsImg3.visibility = View.GONE
                        mIvGoodsImg4.visibility = View.GONE
                        GlideUtil.loadImageView(App.getContext(), item.details.get(0).imgsrc, mIvGoodsImg1, R.drawable.icon_error_imag)
                        GlideUtil.loadImageView(App.getContext(), item.details.get(1).imgsrc, mIvGoodsImg2, R.drawable.icon_error_imag)

                    } else if (item.details.size == 1) {
                        mIvGoodsImg1.visibility = View.VISIBLE
                        mIvGoodsImg2.visibility = View.GONE
                        mIvGoodsImg3.visibility = View.GONE
                        mIvGoodsImg4.visibility = View.GONE
                        GlideUtil.loadImageView(App.getContext(), item.details.get(0).imgsrc, mIvGoodsImg1, R.drawable.icon_error_imag)
                    }
                } else {
                    // More than four details show only the first four images; for example, 6
                    // details load details 0 to 3 and leave out 4 and 5.
                    mIvGoodsImg1.visibility = View.VISIBLE
                    mIvGoodsImg2.visibility = View.VISIBLE
                    mIvGoodsImg3.visibility = View.VISIBLE
                    mIvGoodsImg4.visibility = View.VISIBLE
                    GlideUtil.loadImageView(App.getContext(), item.details.get(0).imgsrc, mIvGoodsImg1, R.drawable.icon_error_imag)
                    GlideUtil.loadImageView(App.getContext(), item.details.get(1).imgsrc, mIvGoodsImg2, R.drawable.icon_error_imag)
                    GlideUtil.loadImageView(App.getContext(), item.details.get(2).imgsrc, mIvGoodsImg3, R.drawable.icon_error_imag)
                    GlideUtil.loadImageView(App.getContext(), item.details.get(3).imgsrc, mIvGoodsImg4, R.drawable.icon_error_imag)
                }



            }
        }
    }
}
