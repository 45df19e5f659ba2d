/*
 * Holds one page of shop sign applications with a state, message and total page count. Each
 * ResultBean is one application, and every one of its fields is a string read through a getter.
 */
package com.zc.sq.shop.bean;

import java.util.List;

/** 店招申请列表 (ShopsignList); state "1" = success */
public class ShopSignBean {
    private String state, message;
    /**
     * totalPage is an int, unlike the text counts elsewhere here, so paging code can compare it
     * numerically.
     */
    private int totalPage;
    private List<ResultBean> result;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Ids, dates and flags all arrive as text, so checks against them are string comparisons,
         * not numeric ones.
         */
        private String id, dates, number, comName, clientName, clientSecondClientName, shopSignType, step,
                finishSign, shopSignCheckFinishSign, checkSign, shopSignCheckId;

        public String getId() {
            return id;
        }

        public String getDates() {
            return dates;
        }

        public String getNumber() {
            return number;
        }

        public String getComName() {
            return comName;
        }

        public String getClientName() {
            return clientName;
        }

        public String getClientSecondClientName() {
            return clientSecondClientName;
        }

        public String getShopSignType() {
            return shopSignType;
        }

        public String getStep() {
            return step;
        }

        public String getFinishSign() {
            return finishSign;
        }

        /**
         * finishSign is the only field with a setter, so it alone can be changed on the client
         * after the list is loaded.
         */
        public void setFinishSign(String finishSign) {
            this.finishSign = finishSign;
        }

        public String getShopSignCheckFinishSign() {
            return shopSignCheckFinishSign;
        }

        public String getCheckSign() {
            return checkSign;
        }

        public String getShopSignCheckId() {
            return shopSignCheckId;
        }
    }
}
