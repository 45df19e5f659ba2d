/*
 * Holds one page of orders with the total page count. Each order lists its goods in details, and
 * its itemType tells a multi-item list which row layout to use.
 */
package com.zc.sq.shop.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** 订单列表 (OrderList) */
public class OrderListBean {
    private int totalPage;
    private List<ResultBean> result;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /** itemType: 1 single goods, 2 several goods */
    public static class ResultBean implements MultiItemEntity {
        /**
         * Counts, dates and states arrive as strings, so callers parse or compare text.
         */
        private String id, number, date, sumNum, orderState, orderType;
        private List<DetailsBean> details;
        /**
         * Starts at 1 and stays there until setItemType changes it. Whoever builds the list must
         * set 2 for orders that take the several-goods row.
         */
        private int itemType = 1;

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getDate() {
            return date;
        }

        public String getSumNum() {
            return sumNum;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getOrderType() {
            return orderType;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    public static class DetailsBean {
        private String imgsrc, goodsName, num;

        public String getImgsrc() {
            return imgsrc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getNum() {
            return num;
        }
    }
}
