/*
 * Holds one tire-protection policy record, filled by ParseUtils.parseJson from the
 * searchOneTireProtectJoin response in the detail activity. The activity reads the plain fields
 * through their getters and shows them as text, and uses statusSign to pick the action button.
 * imgArray carries the attached images and videos, each described by a nested ImgArrayBean that
 * the image adapter binds to one row. Every value, including dates and numbers, is kept as the
 * string the server sent; nothing is parsed or checked here.
 */
package com.zc.sq.shop.ui.tireprotect;

import android.graphics.Bitmap;

import java.util.List;

public class TireProtectDetailBean {

    private String id;
    private String number;
    private String startDates;
    private String endDates;
    /**
     * Shown in the payForJcClientSecondClientName view; the matching insure name and the two id
     * fields are carried with the record beside it.
     */
    private String payForJcClientSecondClientName;
    private String payForJcClientSecondClientId;
    private String insureJcClientSecondClientId;
    private String insureJcClientSecondClientName;
    private String registrationMark;
    private String tmNumber;
    private String goodsName;
    private String status;
    /**
     * Read by the detail activity to choose the action button and the request sent on confirm; "2"
     * and "5" are the only values it acts on.
     */
    private String statusSign;
    /**
     * Shown as-is in the tv_dot view.
     */
    private String dot;

    public String getDot() {
        return dot;
    }

    public void setDot(String dot) {
        this.dot = dot;
    }

    public String getTmNumber() {
        return tmNumber;
    }

    public void setTmNumber(String tmNumber) {
        this.tmNumber = tmNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInsureJcClientSecondClientName() {
        return insureJcClientSecondClientName;
    }

    public void setInsureJcClientSecondClientName(String insureJcClientSecondClientName) {
        this.insureJcClientSecondClientName = insureJcClientSecondClientName;
    }

    public String getPayForJcClientSecondClientId() {
        return payForJcClientSecondClientId;
    }

    public void setPayForJcClientSecondClientId(String payForJcClientSecondClientId) {
        this.payForJcClientSecondClientId = payForJcClientSecondClientId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayForJcClientSecondClientName() {
        return payForJcClientSecondClientName;
    }

    public void setPayForJcClientSecondClientName(String payForJcClientSecondClientName) {
        this.payForJcClientSecondClientName = payForJcClientSecondClientName;
    }

    public String getStatusSign() {
        return statusSign;
    }

    public void setStatusSign(String statusSign) {
        this.statusSign = statusSign;
    }

    public String getInsureJcClientSecondClientId() {
        return insureJcClientSecondClientId;
    }

    public void setInsureJcClientSecondClientId(String insureJcClientSecondClientId) {
        this.insureJcClientSecondClientId = insureJcClientSecondClientId;
    }

    public String getRegistrationMark() {
        return registrationMark;
    }

    public void setRegistrationMark(String registrationMark) {
        this.registrationMark = registrationMark;
    }

    public String getStartDates() {
        return startDates;
    }

    public void setStartDates(String startDates) {
        this.startDates = startDates;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getEndDates() {
        return endDates;
    }

    public void setEndDates(String endDates) {
        this.endDates = endDates;
    }

    /**
     * Kept in the server's order; the detail list shows one row per element in that order.
     */
    private List<ImgArrayBean> imgArray;

    public List<ImgArrayBean> getImgArray() {
        return imgArray;
    }

    public void setImgArray(List<ImgArrayBean> imgArray) {
        this.imgArray = imgArray;
    }

    /**
     * One attached media item: tyreInfoTypeName labels the row, imgUrl is the address of the image
     * or video, and videoSign tells the two apart.
     */
    public static class ImgArrayBean {

        private String tyreInfoTypeId;
        private String tyreInfoTypeName;
        private String imgId;
        private String imgUrl;
        /**
         * Compared with "1" by both the adapter and the item click handler; any other value is
         * treated as a still image.
         */
        private String videoSign;
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getVideoSign() {
            return videoSign;
        }

        public void setVideoSign(String videoSign) {
            this.videoSign = videoSign;
        }

        public String getTyreInfoTypeId() {
            return tyreInfoTypeId;
        }

        public void setTyreInfoTypeId(String tyreInfoTypeId) {
            this.tyreInfoTypeId = tyreInfoTypeId;
        }

        public String getTyreInfoTypeName() {
            return tyreInfoTypeName;
        }

        public void setTyreInfoTypeName(String tyreInfoTypeName) {
            this.tyreInfoTypeName = tyreInfoTypeName;
        }

    }
}
