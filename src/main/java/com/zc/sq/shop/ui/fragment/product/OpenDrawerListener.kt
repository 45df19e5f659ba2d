/*
 * Click listener whose every click calls OpenDrawer on the MainActivity it was built with.
 */
package com.zc.sq.shop.ui.fragment.product

import android.view.View

import com.zc.sq.shop.ui.main.MainActivity

internal class OpenDrawerListener(private val activity: MainActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.OpenDrawer()
    }
}
