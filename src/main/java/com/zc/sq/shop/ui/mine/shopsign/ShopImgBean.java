/*
 * Read-only model of the image response: a string state and message plus a list of entries. Each
 * entry holds an image value, an image id and a type string, and every field has a getter but no
 * setter.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import java.util.List;

/** 店招图片：getImages(id, source) 的返回。 */
public class ShopImgBean {

    private String state;
    private String message;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String imgId;
        private String type;

        public String getImg() {
            return img;
        }

        public String getImgId() {
            return imgId;
        }

        public String getType() {
            return type;
        }
    }
}
