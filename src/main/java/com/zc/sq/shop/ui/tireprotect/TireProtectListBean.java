/*
 * Holds one page of tire-protection policy summaries: the page number, the total page count and
 * the records on that page. Each DetailsBean carries the same display fields as
 * TireProtectDetailBean, including id, status and statusSign, but has no image list and no client
 * id fields.
 */
package com.zc.sq.shop.ui.tireprotect;

import java.util.List;

/**
 * 轮胎保单列表数据Bean
 */
public class TireProtectListBean {

    /**
     * pageNo is a string while totalPage is an int, so comparing the two needs a conversion such
     * as Integer.parseInt(pageNo), which throws NumberFormatException on a non-numeric value.
     */
    private String pageNo;
    private int totalPage;
    /**
     * Records of the current page, one DetailsBean each.
     */
    private List<DetailsBean> details;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * Summary of one policy, holding plain strings as sent by the server with no parsing of dates
     * or numbers.
     */
    public static class DetailsBean {

        private String id;
        private String number;
        private String startDates;
        private String endDates;
        private String payForJcClientSecondClientName;
        private String insureJcClientSecondClientName;
        private String registrationMark;
        private String tmNumber;
        private String goodsName;
        private String status;
        /**
         * A string code, not a number, so comparisons must use equals on the text, as the detail
         * screen does with "2" and "5".
         */
        private String statusSign;
        private String dot;

        public String getDot() {
            return dot;
        }

        public void setDot(String dot) {
            this.dot = dot;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatusSign() {
            return statusSign;
        }

        public void setStatusSign(String statusSign) {
            this.statusSign = statusSign;
        }

        public String getPayForJcClientSecondClientName() {
            return payForJcClientSecondClientName;
        }

        public void setPayForJcClientSecondClientName(String payForJcClientSecondClientName) {
            this.payForJcClientSecondClientName = payForJcClientSecondClientName;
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

        public String getRegistrationMark() {
            return registrationMark;
        }

        public void setRegistrationMark(String registrationMark) {
            this.registrationMark = registrationMark;
        }

        public String getInsureJcClientSecondClientName() {
            return insureJcClientSecondClientName;
        }

        public void setInsureJcClientSecondClientName(String insureJcClientSecondClientName) {
            this.insureJcClientSecondClientName = insureJcClientSecondClientName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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


    }
}
