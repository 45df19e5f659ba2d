/*
 * Pages a fixed list of fragments with one title per page; the constructor rejects lists of
 * unequal length.
 */
package com.zc.sq.shop.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BasePagerAdapter(fm:FragmentManager,fragments : List<Fragment>,titles : ArrayList<String>): FragmentPagerAdapter(fm) {
    private val mList = fragments
    private val mTitles = titles

    init {
        // Checking the sizes up front lets getItem index mList with any position below getCount,
        // which counts titles.
        if (mList.size != mTitles.size)  throw RuntimeException("fragments的数量和titles的数量不相等！")

    }

    override fun getItem(position: Int): Fragment {
        return mList[position]
    }

    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // With equal sizes and in-range positions, the modulo returns mTitles[position] unchanged.
        return mTitles[position%mTitles.size]
    }
}
