package com.zc.sq.shop.http

import com.zc.sq.shop.application.App
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Default arguments fill in an omitted access token, company id, or similar
 * value from App when the caller does not pass it.
 */
interface HiService {

    //互动问答列表
    @GET("app/SeSign/queryMouthizeListWithPage")
    fun MouthSizeList1(@Query("pageIndex") currentPage: Int = 1, @Query("keyword") keyword: String = "", @Query("marketId") marketId: String = App.getComId(), @Query("linkIdComIdUserId") accessToken: String = App.getAccessToken()
    ): Call<String>


    //产品介绍详情
    @GET("app/SgMall/produceDetail")
    fun ProductIntroduceDetail(@Query("produceId") produceId: String
                               , @Query("access_token") accessToken: String = App.getAccessToken(),
                               @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //汽车类型   车型
    @GET("app/MyInfo/carType")
    fun CarType(@Query("goodsId") goodsId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //限时抢购标签列表
    @GET("app/sqLimitSales/Sales/tagList")
    fun GetLimitTagList(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //上期标签列表
    @GET("app/sgLesson/List/tagList")
    fun GetSgTagList(@Query("typeSign") typeSign: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //限时抢购列表
    @GET("app/sqLimitSales/sales/list")
    fun GetLimitSalesList(@Query("tagId") tagId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //获取上期列表
    @GET("app/sqLimitSales/sales/listwithTime")
    fun GetSqSalesList(@Query("tagTime") tagTime: String, @Query("tagId") tagId: String, @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>



    //限时抢购商品列表
    @GET("app/shop/commodity/commodityInfos2App")
    fun GetLimitGoodsList(@Query("parentId") parentId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //上期限时抢购商品列表
    @GET("app/sqLimitSales/Sales/listByUsid")
    fun GetSqGoodsList(@Query("usids") parentId: String, @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //获取当前时间
    @GET("app/SgMall/currentTime")
    fun GetCurrentTime(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //获取活动商品详情
    @GET("app/SgMall/Limitgood")
    fun GetLimitGoodsDetail(@Query("produceId") produceId: String, @Query("goodId") goodId: String
                            , @Query("tagId") cid: String, @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //限时抢购提交订单
    @GET("app/sgorder/SgOrder/confirmOrder")
   fun LimitGoodsConfirmOrder (@Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //加入购物车
    @GET("app/shop/expendShopping/addShoppingCart")
    fun AddShopCart(@Query("id") id: String, @Query("num") num: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //修改购物车商品数量
    @GET("app/shop/expendShopping/updateShoppingCart")
    fun UpdateShopCartNum(@Query("id") pId: String, @Query("num") num: String, @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //删除购物车商品列表以；隔开
    @GET("app/shop/expendShopping/batchDeleteExpendShopping")
    fun DeleteShopCartNum(@Query("ids") ids: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //购物车数量
    @GET("app/shop/expendShopping/getShoppingcartNum")
    fun GetShopCartNum(@Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //查询购物车商品列表
    @GET("app/shop/expendShopping/selectShoppingCartList")
    fun GetShopCartList(@Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //我获取个人信息
    @GET("app/MyInfo/myInfo")
    fun GetMyInfo(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    //获取关于我们信息
    @GET("app/MyInfo/aboutUs")
    fun getAboutUs(@Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //统计查询
    @GET("app/Search/searchOneRecord4App")
    fun searchOneRecord4App(@Query("stDate") dateStart: String, @Query("endDate") dateEnd: String, @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //扫描入库
    @GET("app/mall/stockIn/stockinScan")
    fun ZxingRuKu(@Query("usid") usid: String, @Query("areaUsid") areaUsid: String, @Query("areaName") areaName: String
                  , @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //入库退货
    @GET("app/mall/stockIn/scanReturnBack")
    fun RukuTui(@Query("usid") usid: String, @Query("examRange") examRange: String
                , @Query("amount") amount: String, @Query("traffType") traffType: String = "1", @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //扫描出库
    @GET("app/mall/stockOut/stockoutScan")
    fun ZxingChuku(@Query("usid") usid: String, @Query("areaUsid") areaUsid: String, @Query("areaName") areaName: String
                   , @Query("servName") servName: String = "", @Query("carNum") carNum: String = "", @Query("mobile") mobile: String = "", @Query("carCol") carCol: String = ""
                   , @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //出库退货
    @GET("app/mall/stockOut/scanReturnBack")
    fun ChukuTui(@Query("usid") usid: String, @Query("examRange") examRange: String
                 , @Query("amount") amount: String, @Query("traffType") traffType: String = "1", @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //盘点期初
    @GET("app/mall/temporary/setStockinScan")
    fun Qichu(@Query("usid") usid: String, @Query("areaUsid") areaUsid: String
              , @Query("traffType") traffType: String, @Query("amount") amount: String = "1", @Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //获取服务截止日期
    @GET("app/SeSign/getOriginalEndDate")
    fun getOriginalEndDate(@Query("access_token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //入库信息列表
    @GET("app/mall/stockIn/searchInStorage")
    fun RuKuList(@Query("pageIndex") pageIndex: Int = 1, @Query("dateStart") dateStart: String, @Query("dateEnd") dateEnd: String
                 , @Query("areaCode") areaCode: String, @Query("searchBn") searchBn: String = "", @Query("token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //获取出库明细
    @GET("app/mall/stockIn/InStorageList")
    fun ChuKuList(@Query("pageIndex") pageIndex: Int = 1, @Query("dateStart") dateStart: String, @Query("dateEnd") dateEnd: String
                  , @Query("areaCode") areaCode: String, @Query("searchBn") searchBn: String = "", @Query("token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //改商品信息列表查询（新方法）（在线商品库列表）
    @GET("app/SgMall/SubgoodsListAndUsidWithPage")
    fun ShopsignList(@Query("pageIndex") pageIndex: Int = 1, @Query("name") dateStart: String, @Query("bn") dateEnd: String
                     , @Query("areaCode") areaCode: String, @Query("token") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>


    //轮胎售后保护加入记录
    @GET("app/Search/getTireProtectJoinListByDate")
    fun getTireProtectJoinList(@Query("pageIndex") currentPage: Int = 1, @Query("stDate") dateStart: String, @Query("endDate") dateEnd: String
                               , @Query("carId") plateNumber: String, @Query("owner") interfaceName: String, @Query("isReal") isReal: String, @Query("currentCom") currentCom: String
                               , @Query("tel") accessToken: String = App.getAccessToken(), @Query("linkIdComIdComName") comId: String = App.getCompanyId()
    ): Call<String>

}
