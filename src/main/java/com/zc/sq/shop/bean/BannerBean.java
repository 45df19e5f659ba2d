/*
 * Holds the carousel's image URL strings, read through one getter.
 */
package com.zc.sq.shop.bean;

import java.util.List;

/** 产品页轮播图 */
public class BannerBean {
    private List<String> homeImgArr;

    public List<String> getHomeImgArr() {
        return homeImgArr;
    }
}
