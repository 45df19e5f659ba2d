/*
 * Holds the home screen data in five parts: banner images, goods, mall classes, sale sessions and
 * a direct channel switch. Each part is a nested type with read-only getters, and GridViewAdapter2
 * binds the ClassArrBean entries.
 */
package com.zc.sq.shop.bean;

import java.util.List;

/** 首页 (findHomeInfos): banners, goods, mall classes, seckill/rush-buy sessions, direct channel switch */
public class HomeGoodsBean {
    private List<GoodsArrBean> goodsArr;
    private List<HomeImgArrBean> homeImgArr;
    private List<ClassArrBean> classArr;
    private SalesBean sales;
    private DirectChannelBean directChannel;

    public List<GoodsArrBean> getGoodsArr() {
        return goodsArr;
    }

    public List<HomeImgArrBean> getHomeImgArr() {
        return homeImgArr;
    }

    public List<ClassArrBean> getClassArr() {
        return classArr;
    }

    public SalesBean getSales() {
        return sales;
    }

    public DirectChannelBean getDirectChannel() {
        return directChannel;
    }

    /**
     * Each banner entry carries only an image URL.
     */
    public static class HomeImgArrBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class GoodsArrBean {
        /**
         * GoodsArrBean and ClassArrBean carry the same id, name and imgUrl fields but are separate
         * types, so one cannot be passed where the other is expected.
         */
        private String id, name, imgUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class ClassArrBean {
        private String id, name, imgUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /** ms* = 秒杀, qg* = 抢购; begin/end times in epoch millis, startSign "1" = on */
    public static class SalesBean {
        /**
         * Times and switches are kept as strings, so callers parse or compare them themselves. The
         * two kinds of session are read independently of each other.
         */
        private String msStartSign, msBeginTime, msEndTime, qgStartSign, qgBeginTime, qgEndTime;

        public String getMsStartSign() {
            return msStartSign;
        }

        public String getMsBeginTime() {
            return msBeginTime;
        }

        public String getMsEndTime() {
            return msEndTime;
        }

        public String getQgStartSign() {
            return qgStartSign;
        }

        public String getQgBeginTime() {
            return qgBeginTime;
        }

        public String getQgEndTime() {
            return qgEndTime;
        }
    }

    public static class DirectChannelBean {
        /**
         * A single string switch, so callers compare its text rather than reading a boolean.
         */
        private String directChannelStartSign;

        public String getDirectChannelStartSign() {
            return directChannelStartSign;
        }
    }
}
