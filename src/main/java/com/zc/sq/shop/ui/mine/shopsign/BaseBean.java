/*
 * Holds a numeric state and a message, exposed read-only through getters with no setters.
 */
package com.zc.sq.shop.ui.mine.shopsign;

public class BaseBean {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
