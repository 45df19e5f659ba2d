/*
 * Serves a fixed list of fragments to a ViewPager by index, and passes behavior through to
 * FragmentPagerAdapter unchanged.
 */
package com.zc.sq.shop.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 主页底部各 Tab 的 Fragment
 */
class HomeFragmentAdapter(fm: FragmentManager, behavior: Int, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, behavior) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
