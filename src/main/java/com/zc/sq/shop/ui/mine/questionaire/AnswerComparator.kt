/*
 * Orders answer strings lexicographically via String.compareTo, case-sensitive and
 * locale-independent.
 */
package com.zc.sq.shop.ui.mine.questionaire

import java.util.Comparator

internal object AnswerComparator : Comparator<String> {

    override fun compare(str1: String, str2: String): Int {
        return str1.compareTo(str2)
    }

}
