/*
 * Holds app-wide constants in a companion object. These are string keys for intent extras and
 * shared preferences, request codes, the page size for paged lists, and server URLs composed at
 * compile time from a private base address. Most values are const; VERSION and EXTRA_TITLE are
 * runtime properties.
 */
package com.zc.sq.shop

class Constants {
    companion object {
        const val USER="user_spf"
        const val SAVE_PSW="save_psw"
        //本地缓存用户
        const val ComposObj="ComposObj"
        const val DriverObj="DriverObj"

        /**
         * 首页广告页业务类型
         */
        const val mainRadio="mainRadio"

        /**
         * Request codes for startActivityForResult; they must stay distinct so onActivityResult
         * can tell the results apart.
         */
        const val REQUEST_CODE_SELECT = 500
        const val CODE_SELECT_IMAGE = 505
        const val CODE_UPGRADE = 510
        /**
         * Kept as a string, so comparisons must be made against text values rather than numbers.
         */
        const val CODE_HTTP_SUCESS="0"


        /**
         * BaseActivity.protectApp puts App.APP_STATUS under this key when it redirects to
         * MainActivity.
         */
        const val KEY_HOME_ACTION="key_home_action"
        const val EXTRA_TYPE="extra_type"

        const val DOWNLOAD_TASK_ID = "download_task_id"
        /**
         * 分页信息
         * */
        const val PAGE_SIZE=20

        //新闻类型
        const val typeList="typelist"


        //筛选车队
        const val minPoint="minPoint"
        const val maxPoint="maxPoint"

        //联系人
        const val tagId="tagId"
        const val id="id"

        //品牌ID 或者车辆ID
        const val brandId="brandId"
        const val typeId="typeId"

        const val brandName="brandName"
        const val itemBean="itemBean"

        //货物ID
        const val goodsClassId="goodsClassId"
        const val goodsName="goodsName"
        const val goodsList="goodsList"

        const val layerId="layerId"
        //园林类型
        const val comType="comType"

        //车辆信息
        const val carTagId="carTagId"
        const val carTypeId="carTypeId"
        const val carTypeName="carTypeName"

        //路线类型
        const val kacheLeixing="kacheLeixing"
        //卡车规格
        const val mouthSizeId="mouthSizeId"
        //卡车类型
        const val patternId="patternId"
        //货车动力形式
        const val kacheQuDongXingShi="kacheQuDongXingShi"


        //公司基本信息
        const val parentId="parentId"
        const val adviceId="adviceId"
        const val carLogo="carLogo"
        const val goodsId="goodsName"

        //加注 里程 保养  油卡充值规格
        const val standardId="standardId"

        const val orderId="orderId"



        private const val BASE_URL = "http://api.shop.example:2605/"
        private const val DOMAIN_NAME = "api.shop.example:2605"
        const val getPhotoUrl="publish/family/getPhoto"
        /**
         * Base address, then the photo path, then "?", so callers append only the query string.
         */
        const val IMAGE_SUFFIX = BASE_URL+getPhotoUrl+"?"
        const val News_URL=BASE_URL

        const val BUS_URL=BASE_URL
        const val viewImage_URL="publish/family/getPhoto"

        /**
         * Must be assigned at runtime before its first read; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var VERSION:String
        /**
         * Starts as "title" and can only be reassigned from inside the companion object.
         */
        var EXTRA_TITLE: String? = "title"
            private set
    }
}
