/*
 * Declares only an empty nested AdressEntity, which has no fields or methods of its own.
 */
package com.zc.sq.shop.ui.mine.shopsign;

public class AdressBean {

    public static class AdressEntity {
    }
}
