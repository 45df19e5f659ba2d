/*
 * Immutable entry for a filter popup. Its three strings are fixed in the constructor and only read
 * back through getters.
 */
package com.zc.sq.shop.ui.tireprotect;

/** 筛选弹窗的一项：显示名 name，状态值 value，发送状态值 value2。 */
public class PopuItemBean {

    private final String name;
    private final String value;
    private final String value2;

    public PopuItemBean(String name, String value, String value2) {
        this.name = name;
        this.value = value;
        this.value2 = value2;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getValue2() {
        return value2;
    }
}
