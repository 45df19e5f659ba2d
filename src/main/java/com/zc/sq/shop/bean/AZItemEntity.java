/*
 * Pairs a display value of any type T with a string of its pinyin initials used for sorting; both
 * fields stay null until they are set.
 */
package com.zc.sq.shop.bean;

public class AZItemEntity<T> {
    /**
     * 显示数据
     */
    private T mValue;
    /**
     * 显示数据拼音的首字母
     */
    private String mSortLetters;

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        this.mValue = value;
    }

    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String mSortLetters) {
        this.mSortLetters = mSortLetters;
    }
}
