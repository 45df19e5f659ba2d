/*
 * Holds one contract with its tag, tyre type, dates and totals, plus the per-month rows in
 * finishInfo.
 */
package com.zc.sq.shop.bean;

import java.util.List;

/** 签约查询: one contract with its monthly completion */
public class SignListBean {
    private String tagName, tyreType, dates, finishSumNum, sumNum;
    private List<FinishInfoBean> finishInfo;
    /**
     * Public and mutable, starting true, so the row shows expanded until a caller flips it. It is
     * client state only and has no getter.
     */
    public boolean isExpand = true;

    public String getTagName() {
        return tagName;
    }

    public String getTyreType() {
        return tyreType;
    }

    public String getDates() {
        return dates;
    }

    public String getFinishSumNum() {
        return finishSumNum;
    }

    public String getSumNum() {
        return sumNum;
    }

    public List<FinishInfoBean> getFinishInfo() {
        return finishInfo;
    }

    public static class FinishInfoBean {
        private String month, num, finishNum;

        public String getMonth() {
            return month;
        }

        public String getNum() {
            return num;
        }

        public String getFinishNum() {
            return finishNum;
        }
    }
}
