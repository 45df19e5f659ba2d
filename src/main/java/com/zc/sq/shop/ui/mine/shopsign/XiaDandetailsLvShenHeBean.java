/*
 * Read-only model of a paged query result in which each row is a list of cells. A cell carries its
 * value both as display text and as an untyped data object, which callers must cast themselves.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import java.util.List;

/** 审核记录（流程审批意见）：pagedQuery4Common1JSON 的返回。 */
public class XiaDandetailsLvShenHeBean {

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
        private List<DataCellsBean> dataCells;

        public List<DataCellsBean> getDataCells() {
            return dataCells;
        }
    }

    public static class DataCellsBean {
        private String dataStringValue;
        private Object data;

        public String getDataStringValue() {
            return dataStringValue;
        }

        public Object getData() {
            return data;
        }
    }
}
