/*
 * A serializable attribute group for one brand, holding its values, the selected value (which
 * starts as "全部") and the expand state, which starts as expanded.
 */
package com.zc.sq.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品属性bean类
 */
public class ProductAttrBean implements Serializable {

    public String brandId;
    public String brandName;
    public String selectValue = "全部";
    public ArrayList<AttrValueResponse> attrValueResponsesList = new ArrayList<>();
    public boolean isExpand = true;//展开合拢
}
