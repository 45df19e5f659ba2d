/*
 * Read-only page of region entries, each an id and a name, together with an int count of total
 * pages.
 */
package com.zc.sq.shop.ui.order;

import java.util.List;

/** 省/市/县分页列表：searchProvice / searchCity / searchCounty 的返回。 */
public class AddressSSXBean {

    private int totalPage;
    private List<DetailBean> detail;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
