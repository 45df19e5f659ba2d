/*
 * Orders non-null strings by character code, so "a10" sorts before "a9".
 */
package com.zc.sq.shop.ui.mine.shouhou

import java.util.Comparator

/**
 * 按字符串自然顺序比较
 */
object NaturalOrderComparator : Comparator<String> {
    override fun compare(o1: String?, o2: String?): Int {
        return o1!!.compareTo(o2!!)
    }

}
