/*
 * Shows one feedback message and its reply. initView styles the toolbar and status bar, then
 * initData fetches the record and initDetailData fills the text views. The record's images become
 * a single-row thumbnail grid built in setGridView. Tapping a thumbnail opens showPopupWindow, a
 * full-screen popup whose ViewPager pages through every image URL with a ZoomTutorial animation.
 * The status bar follows the popup: black while it shows, white again once it is dismissed.
 */
package com.zc.sq.shop.ui.mine.advice

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.GridViewPicAdapter
import com.zc.sq.shop.adapter.ViewPagerAdapter
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.AdviceDetailBean
import com.zc.sq.shop.bean.ImgStr
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.utils.ZoomTutorial
import com.zc.sq.shop.view.MyGridview

import retrofit2.Call

//留言（意见与反馈）详情页
class AdviceDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_advice_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "反馈详情")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this);
        initData()
    }

    private fun initData() {
        showProgressDialog("加载中...")
        // mService!! throws if the service is absent, and the id comes from the "adviceId" intent
        // extra. The dialog shown above is dismissed in both callbacks.
        mService!!.AdviceDetail(intent.getStringExtra("adviceId")).enqueue(object :
            HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // The parsed item may be null, and initDetailData then leaves the views untouched.
                val item = JsonUtils.parse(data, AdviceDetailBean::class.java)
                initDetailData(item)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }
        })
    }

    private fun initDetailData(item: AdviceDetailBean?) {
        if (item != null) {
            findViewById<TextView>(R.id.tv_operate_author).text=item.leaveOperator
            findViewById<TextView>(R.id.tv_time_advice).text = item.leaveDate
            findViewById<TextView>(R.id.tv_advice_content).text = item.leaveContent
            // The reply section is visible only when isCanBack is true; otherwise GONE removes it
            // from the layout.
            if (item.isCanBack) {
                findViewById<LinearLayout>(R.id.ll_replay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_replay_time).text = item.backDate
                findViewById<TextView>(R.id.tv_replay_content).text = item.backContent
            } else {
                findViewById<LinearLayout>(R.id.ll_replay).visibility = View.GONE
            }
            // A null or empty image list hides the whole thumbnail strip and never reaches
            // setGridView.
            if (item.imgs == null || item.imgs.size == 0) {
                findViewById<HorizontalScrollView>(R.id.horizontal_scrollview).visibility = View.GONE
            } else {
                findViewById<HorizontalScrollView>(R.id.horizontal_scrollview).visibility =
                    View.VISIBLE
                setGridView(item)
            }
        }
    }

    private fun setGridView(item: AdviceDetailBean) {
        val list: ArrayList<ImgStr> = ArrayList<ImgStr>()
        var imageUrlList = ArrayList<String>()
        imageUrlList.clear()
        list.clear()
        // Both lists are filled in the same order, so grid position i is also the index of that
        // image's URL in imageUrlList, which is handed to the pager.
        for (itemAdvice in item.imgs) {
            list.add(ImgStr(itemAdvice.imgSrc))
            imageUrlList.add(itemAdvice.imgSrc)
        }
        val mNumColumns = list.size
//计算GridView显示所需的宽度
        val allItemWidth = DensityUtils.dp2px(this, 84 * mNumColumns.toFloat())
        val itemHeight = DensityUtils.dp2px(this, 74f)
//创建网格布局参数，指定布局文件中GridView的宽度和高度
        val params = LinearLayout.LayoutParams(allItemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
//应用布局参数给GridView
        findViewById<MyGridview>(R.id.grid_pic).layoutParams = params
        // The column width reuses the 74dp value, while the spacing of 10 is in raw pixels.
        findViewById<MyGridview>(R.id.grid_pic).columnWidth = itemHeight
        findViewById<MyGridview>(R.id.grid_pic).horizontalSpacing = 10
        findViewById<MyGridview>(R.id.grid_pic).stretchMode = GridView.NO_STRETCH
        // One column per image keeps the grid to a single row.
        findViewById<MyGridview>(R.id.grid_pic).numColumns = mNumColumns
        val arrAdapter = GridViewPicAdapter(
            App.getContext(), list
        )
        findViewById<MyGridview>(R.id.grid_pic).adapter = arrAdapter
//打开大图
        findViewById<MyGridview>(R.id.grid_pic).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, i, id ->
                showPopupWindow(view, i, imageUrlList)
            }
    }

    /**
     * 显示popwindow
     * @param view
     */
    fun showPopupWindow(view: View?, position: Int, list: ArrayList<String>) {
        //加载popupWindow的布局文件
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.layout_popup_look_bigimg, null)
        val containerViewpager =
            contentView.findViewById<LinearLayout>(R.id.ll_container_viewpager)
        val detailView = contentView.findViewById<ViewPager>(R.id.detail_view)

        var rootView = View.inflate(this, R.layout.activity_advice_detail, null)
        val rect = Rect()

        window.decorView.getWindowVisibleDisplayFrame(rect)
        val dm = resources.displayMetrics

        var height = dm.heightPixels
        // The true flag makes the full-screen popup focusable, so it takes touches and the back
        // key while shown.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.contentView = contentView
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        popupWindow.isClippingEnabled = false

        val tutorial = ZoomTutorial(
            findViewById<LinearLayout>(R.id.container_viewpager),
            detailView
        )
        detailView.setAdapter(ViewPagerAdapter(mContext, list, tutorial))
        // Opens the pager on the tapped thumbnail.
        detailView.setCurrentItem(position)

        // Animates from the tapped thumbnail view into the pager.
        tutorial.zoomImageFromThumb(view)
        tutorial.setOnZoomListener(object : ZoomTutorial.OnZoomListener {
            override fun onExpanded() {
            }

            // When the zoom returns to the thumbnail, the popup is closed, which fires the dismiss
            // listener below.
            override fun onThumbed() {
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }

        })
        // The status bar turns black while the image viewer is up. The dismiss listener restores
        // the white light-mode bar set in initView.
        StatusBarUtil.setStatusBarColor(this, R.color.black)
        popupWindow.setOnDismissListener {
            StatusBarUtil.setStatusBarColor(this, R.color.white)
            StatusBarUtil.StatusBarLightMode(this)
        }
    }
}
