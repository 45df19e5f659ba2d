/*
 * Holds a list of plate recognition results, each carrying one plate_number string. Callers read
 * the results through getResult.
 */
package com.zc.sq.shop.bean;

import java.util.List;

/** 华为云车牌识别 (ocr/license-plate) result */
public class ChepaiBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String plate_number;

        public String getPlate_number() {
            return plate_number;
        }
    }
}
