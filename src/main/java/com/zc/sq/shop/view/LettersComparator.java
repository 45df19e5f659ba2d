/*
 * Equal letters compare equal and "#" sorts after every other letter. All other letters use String
 * order, e.g. "B" before "C" before "#".
 */
package com.zc.sq.shop.view;

import com.zc.sq.shop.bean.AZItemEntity;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后
 */
public class LettersComparator implements Comparator<AZItemEntity<?>> {

    @Override
    public int compare(AZItemEntity<?> o1, AZItemEntity<?> o2) {
        String l1 = o1.getSortLetters(), l2 = o2.getSortLetters();
        if (l1.equals(l2)) return 0;
        if (l1.equals("#")) return 1;
        if (l2.equals("#")) return -1;
        return l1.compareTo(l2);
    }
}
