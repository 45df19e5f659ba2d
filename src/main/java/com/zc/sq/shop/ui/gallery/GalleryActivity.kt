/*
 * Shows a swipeable gallery of image URLs passed in the intent, opening at a given position. Only
 * entries containing "http" are wrapped as ImageItems for ImageMyPageAdapter. A counter text shows
 * the current page as position + 1 over the image count, and it updates on each page change.
 */
package com.zc.sq.shop.ui.gallery

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.com.syrabex.common.utils.StatusBarUtil

import com.lzy.imagepicker.bean.ImageItem
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ImageMyPageAdapter

class GalleryActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_gallery
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        val images = ArrayList<ImageItem?>()
        images.clear()
        // Requires a "url" string list extra; without it, the cast to ArrayList<String> throws.
        val stringArrayListExtra: ArrayList<String> =
            intent.getStringArrayListExtra("url") as ArrayList<String>
        // Defaults to 0 when no "position" extra is given.
        var selectPos = intent.getIntExtra("position", 0)
        if (stringArrayListExtra.size > 0) {
            for (i in stringArrayListExtra.indices) {
                // Entries without "http" are dropped, so images can be shorter than the list that
                // was passed in.
                if (stringArrayListExtra[i].contains("http")) {
                    val imageItem = ImageItem()
                    imageItem.path = stringArrayListExtra[i]
                    images.add(imageItem)
                }
            }
        }

        var adapter = ImageMyPageAdapter(this, images)
        findViewById<ViewPager>(R.id.gallery_img).adapter = adapter
        findViewById<ViewPager>(R.id.gallery_img).currentItem = selectPos
        // The counter is 1-based: position 2 of 5 images shows "3/5".
        findViewById<TextView>(R.id.tv_count).text =
            "${selectPos + 1}/${images.size}"
        findViewById<ViewPager>(R.id.gallery_img).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.tv_count).text =
                    "${position + 1}/${images.size}"
            }
        })

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }
}
