package com.zc.sq.shop.http

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

// Retrofit endpoint declarations for shop, order, stock, guarantee and questionnaire requests.
interface HiService {

    /**
     * 方案
     */
    @GET("shop/shopQg/getQgTagList.mvc")
    fun GetSgTagList(@Query("typeSign") typeSign: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    /**
     * 方案商品列表
     */
    @GET("shop/shopQg/getQgSessionsDetail.mvc")
    fun GetSqGoodsList(@Query("parentId") parentId: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    /**
     * 方案列表
     */
    @GET("shop/shopQg/getQgSessions.mvc")
    fun GetSqSalesList(@Query("typeSign") typeSign: String, @Query("tagId") tagId: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @GET("mt3/agentPC/shopIntegralMall/searchCarTypeByTagId.mvc")
    fun GetBusList(@Query("carTagId") carTagId: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>


    @GET("mt3/agentPC/shopIntegralMall/queryPcrCarTypeModel.mvc")
    fun GetBusTypeListPcr(@Query("carTagId") carTagId: String,
                          @Query("carTypeName") carTypeName: String,
                          @Query("madeYear") madeYear: String,
                          @Header("tokenId") access_token: String,
                          @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    @GET("mt3/agentPC/shopIntegralMall/queryTbrCarTypeModel.mvc")
    fun GetBusTypeListTbr(
        @Query("carTagId") carTagId: String,
        @Query("carTypeName") carTypeName: String,
        @Query("kacheLeixing") kacheLeixing: String,
        @Query("kacheQuDongXingShi") kacheQuDongXingShi: String,
        @Header("tokenId") access_token: String,
        @Header("linkIdComIdComName") linkIdComIdComName: String
    ):Call<String>

    @GET("mt3/agentPC/shopIntegralMall/queryPcrCarTypeParam.mvc")
    fun GetBusTypePcr(@Query("carTagId") carTagId: String,
                      @Query("carTypeName") carTypeName: String,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    @GET("mt3/agentPC/shopIntegralMall/queryTbrCarTypeParam.mvc")
    fun GetBusTypeTbr(@Query("carTagId") carTagId: String,
                      @Query("carTypeName") carTypeName: String,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String
    ):Call<String>


    @POST("mt3/agentPC/shopIntegralMall/searchCarTags.mvc")
    fun GetBrandList(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/shopQg/addQgCartNum.mvc")
    fun AddShopCart(@Query("id") id: String,
                    @Query("num") num: String,
                    @Header("tokenId") access_token: String,
                    @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("mt3/agentPC/shopIntegralMall/searchCarTypeByStandard.mvc")
    fun CarType(@Query("goodsId") goodsId: String,
                @Header("tokenId") access_token: String,
                @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/shopQg/removeQgCartNum.mvc")
    fun DeleteShopCartNum(@Query("ids") ids: String,
                          @Header("tokenId") access_token: String,
                          @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @GET("shop/shopQg/getCartList.mvc")
    fun GetShopCartList(@Header("tokenId") access_token: String,
                        @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @GET("shop/shopQg/getCartNum.mvc")
    fun GetShopCartNum(@Header("tokenId") access_token: String,
                       @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("mt3/agentPC/shopIntegralMall/getIntegralGoods.mvc")
    fun GiftDetail(@Query("goodsId") goodsId: String,
                   @Header("tokenId") access_token: String,
                   @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /**  伤病部位   */
    @GET("shop/ClientGuarantessApplyPcr/damagePositionList.mvc")
    fun HartPartList(@Header("tokenId") access_token: String,
                     @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**  花纹规格   */
    @GET("shop/ClientGuarantessApplyPcr/patternList.mvc")
    fun HuaWenList(@Query("pageNo") pageNo: Int,@Query("name") name: String,
                   @Header("tokenId") access_token: String,
                   @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /**  伤病原因   */

    @GET("shop/ClientGuarantessApplyPcr/pathogenyList.mvc")
    fun IllnessList(@Query("pageNo") pageNo: Int,@Query("name") name: String,
                    @Header("tokenId") access_token: String,
                    @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>


    @POST("mt3/agentPC/shopIntegralMall/getPointDetailList.mvc")
    fun IntegralDetail(@Query("pageNo") pageNo:Int,
                       @Header("tokenId") access_token: String,
                       @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**
     * 积分分类
     */
    @POST("mt3/agentPC/shopIntegralMall/getGoodsClass.mvc")
    fun IntegralMallCategory(@Query("pageNo") pageNo: Int,
                             @Header("tokenId") access_token: String,
                             @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>


    @POST("mt3/agentPC/shopIntegralMall/getPointBlock.mvc")
    fun IntegralMallPoint(@Query("pageNo")pageNo:Int,
                          @Header("tokenId") access_token: String,
                          @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /**
     * 产品列表
     */
    @POST("mt3/agentPC/shopIntegralMall/getIntegralGoodsList.mvc") fun IntegralMallProduct(@Query("pageNo") pageNo:Int,
                                                        @Query("goodsClassId") goodsClassId:String,
                                                        @Query("minPoint") minPoint:String,
                                                        @Query("maxPoint") maxPoint:String,
                                                        @Query("goodsName") goodsName:String,
                                                        @Header("tokenId") access_token: String,
                                                        @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/home/findGoodsLayer.mvc") fun  LayerList(@Query("pageNo") pageNo:Int,
                                                    @Query("name") name:String,
                                                    @Header("tokenId") access_token: String,
                                                    @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/home/findGoodsLayerByOut.mvc")
    fun LayerList1(@Query("pageNo") pageNo:Int,
                   @Query("name") name:String,
                   @Query("comId") comId:String,
                   @Header("tokenId") access_token: String):Call<String>

    @GET("shop/shopLSDLimitTimeSales/assertPeople.mvc")
    fun LimitGoodsConfirmOrder(@Header("tokenId") access_token: String,
                               @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /**
     * 口宽
     */
    @POST("shop/home/findGoodsMouthSize.mvc") fun  MouthSizeList(@Query("pageNo") pageNo:Int,
                                                            @Query("name") name:String,
                                                            @Header("tokenId") access_token: String,
                                                            @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    @POST("shop/home/findGoodsMouthSizeByOut.mvc") fun MouthSizeList1(@Query("pageNo") pageNo:Int,
                                                             @Query("name") name:String,
                                                             @Query("comId") comId:String,
                                                             @Header("tokenId") access_token: String):Call<String>

    @POST("mt3/agentPC/shopAboutMe/getMyComPersonnelInfo.mvc") fun MyCustomer(@Header("tokenId") access_token: String,
                                          @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /**   新批发商   */
    @GET("shop/shopNewApply/searchList.mvc")
    fun NewShopList(@Query("pageNo") pageNo:Int,@Query("linkPhone") linkPhone:String):Call<String>
    @POST("mt3/agentPC/shopAboutMe/getMyClientInfo.mvc")
    fun MyPiFa(@Header("tokenId") access_token: String,
               @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    @POST("mt3/agentPC/shopIntegralMall/searchOneShopOrder.mvc")
    fun OrderDetail(@Query("id")orderId: String,
                    @Header("tokenId") access_token: String,
                    @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /**   订单列表   */
    @POST("mt3/agentPC/shopIntegralMall/getShopOrderList.mvc")
    fun OrderList(@Query("pageNo")pageNo:Int,
                  @Query("orderState") orderState:String,
                  @Header("tokenId") access_token: String,
                  @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**  花纹规格   */
    @POST("shop/home/findGoodsPattern.mvc") fun PatternList(@Query("pageNo") pageNo:Int,
                                                       @Query("name") name:String,
                                                       @Header("tokenId") access_token: String,
                                                       @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/home/findGoodsPatternByOut.mvc") fun PatternList1(@Query("pageNo") pageNo:Int,
                                                         @Query("name") name:String,
                                                         @Query("comId") comId:String,
                                                         @Header("tokenId") access_token: String):Call<String>

    /**
     *   商城轮播图
     */
    @POST("shop/home/findGoodsIntroduceImg.mvc")
    fun ProductBanner(@Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/home/findGoodsIntroduceImgByOut.mvc")
    fun ProductBanner1(@Query("comId") comId:String, @Header("tokenId") access_token: String):Call<String>
    /**
     * 制造商选择
     */
    @POST("shop/login/findComs.mvc")
    fun ProductCompamy():Call<String>


    /**
     *  商品列表
     */
    @POST("shop/home/findGoodsInfos.mvc")
    fun ProductIntroduceGoods(@Query("pageNo") pageNo:Int,
                              @Query("tagId") goodtagId:String,
                              @Query("goodsClassId") goodsClassId:String,
                              @Query("standardId") standardId:String,
                              @Query("patternId") patternId:String,
                              @Query("layerId") layerId:String,
                              @Query("mouthSizeId") mouthSizeId:String,
                              @Header("tokenId") access_token: String,
                              @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/home/findGoodsInfosByOut.mvc")
    fun ProductIntroduceGoods1(@Query("pageNo") pageNo:Int,
                               @Query("tagId") goodtagId:String,
                               @Query("typeId") goodsTypeId:String,
                               @Query("standardId") standardId:String,
                               @Query("patternId") patternId:String,
                               @Query("layerId") layerId:String,
                               @Query("mouthSizeId") mouthSizeId:String,
                               @Query("comId") comId:String,
                               @Header("tokenId") access_token: String):Call<String>

    @POST("shop/home/findGoodsInfos.mvc")
    fun ProductIntroduceGoodsList(@Query("pageNo") pageNo:Int,
                                  @Query("goodsName") goodsName:String,
                                  @Query("tagId") goodtagId:String,
                                  @Query("goodsClassId") goodsClassId:String,
                                  @Query("standardId") standardId:String,
                                  @Query("patternId") patternId:String,
                                  @Query("layerId") layerId:String,
                                  @Query("mouthSizeId") mouthSizeId:String,
                                  @Query("carTypeId") carTypeId:String,
                                  @Header("tokenId") access_token: String,
                                  @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /** 商品详情   */
    @POST("mt3/agentPC/shopIntegralMall/getGoodsDetail.mvc")
    fun ProductIntroduceDetail(@Query("goodsId") goodsId:String,
                               @Header("tokenId") access_token: String,
                               @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**   品牌分类   */

    @POST("shop/home/findGoodsFilter.mvc") fun ProductbrandCategory(@Query("pageNo")pageNo:Int,
                                                             @Header("tokenId") access_token: String,
                                                             @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>


    @POST("shop/home/findGoodsFilterByOut.mvc") fun ProductbrandCategory1(@Query("pageNo")pageNo:Int,
                                                               @Query("comId")comId:String,
                                                               @Header("tokenId") access_token: String):Call<String>

    @POST("shop/inStoreTyre/batchSave.mvc")
    fun Qichu(@Query("tyreNums") tyreNums:String,@Query("pointLng") pointLng:String,@Query("pointLat") pointLat:String,@Query("originalSign") originalSign:String,
              @Header("tokenId") access_token: String,
              @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @GET("shop/shopNewApply/searchOne.mvc")
    fun  QueryNewShopList(@Query("id") id:String):Call<String>
    /**   出库   */
    @POST("shop/outStoreTyre/findAll.mvc") fun ChuKuList(@Query("pageNo")pageNo:Int,
                                        @Query("date1") date1:String,
                                        @Query("date2") date2:String,
                                        @Query("goodsName") goodsName:String,
                                        @Query("dateSign") dateSign:String,
                                        @Header("tokenId") access_token: String,
                                        @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/outStoreTyre/batchSave.mvc")
    fun ChukuTui(@Query("tyreNums") tyreNums:String,
                 @Query("pointLng") pointLng:String,
                 @Query("pointLat") pointLat:String,
                 @Query("outReturnSign") outReturnSign:String,
                 @Header("tokenId") access_token: String,
                 @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /** 确认订单   */
    @POST("mt3/agentPC/shopIntegralMall/receiveShopOrder.mvc")
    fun ConfirmOrder(@Query("id")orderId:String,
                     @Header("tokenId") access_token: String,
                     @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("mt3/agentPC/shopIntegralMall/cancelShopOrder.mvc")
    fun CancleOrder(@Query("id")orderId:String,
                    @Header("tokenId") access_token: String,
                    @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**   订单地址详情   */

    @POST("mt3/agentPC/shopIntegralMall/getInfoToAffirmShopOrder.mvc")
    fun GetAddress(@Header("tokenId") access_token: String,
                   @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @GET("shop/shopLSDLimitTimeSales/getLSDSeckillInfo.mvc")
    fun GetAddressLimit(@Header("tokenId") access_token: String,
                        @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>



    @GET("shop/shopLSDLimitTimeSales/getLimitSalesTagList.mvc")
    fun GetLimitTagList(@Header("tokenId") access_token: String,
                        @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    /**   限时购详情   */
    @POST("shop/shopLSDLimitTimeSales/getGoodsSeckillInfo.mvc")
    fun GetLimitGoodsDetail(@Query("id")id: String,
                            @Query("goodsId")goodsId: String,
                            @Query("parentId")parentId: String,
                            @Header("tokenId") access_token: String,
                            @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>


    @GET("shop/shopLSDLimitTimeSales/getLimitSalesDetailList.mvc")
    fun GetLimitGoodsList(@Query("parentId")parentId: String,
                          @Header("tokenId") access_token: String,
                          @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @GET("shop/shopLSDLimitTimeSales/getLimitSalesList.mvc")
    fun GetLimitSalesList(@Query("tagId")tagId:String,
                          @Header("tokenId") access_token: String,
                          @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>


    @GET("shop/shopLSDLimitTimeSales/newTime.mvc")
    fun GetCurrentTime(@Header("tokenId") access_token: String,
                       @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("mt3/agentPC/shopIntegralMall/getShopAboutMeInfo.mvc")
    fun GetMyInfo(@Header("tokenId") access_token: String,
                  @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**
     * 消息列表
     */

    @POST("mt3/agentPC/shopAboutMe/getLeaveWordList.mvc")
    fun AdviceList(@Query("pageNo")  pageNo: Int,@Query("leaveDate1") leaveDate1: String,
                   @Query("leaveDate2") leaveDate2: String,
                   @Query("fromWhere") fromWhere: String,
                   @Header("tokenId") access_token: String,
                   @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("mt3/agentPC/shopAboutMe/getLeaveWordById.mvc")
    fun AdviceDetail(@Query("id")id: String,
                     @Header("tokenId") access_token: String,
                     @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("mt3/agentPC/shopAboutMe/saveLeaveWord.mvc")
    fun AdvicereturnSubmit(@Query("leaveContent")  leaveContent: String,
                           @Query("imgUrls") imgUrls: String,
                   @Header("tokenId") access_token: String,
                   @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/onLineStudySet/phoneSearchOne.mvc")
    fun ArticalDetail(@Query("id")  id: String,@Query("type") type: String,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

    @POST("shop/onLineStudySet/addViewCount.mvc")
    fun AddViewContent(@Query("id")  id: String,
                       @Header("tokenId") access_token: String,
                       @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**
     * 题目列表
     */

    @GET("mt3/agentPC/agentPCQuestionnaire/getQuestionnaire.mvc")
    fun QuestionList(@Query("pageNo")  pageNo: Int,
                     @Query("completeSign") completeSign: String,
                     @Query("type") type: String,
                     @Header("tokenId") access_token: String,
                     @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**
     * 题目对应问题答案
     */

    @GET("mt3/agentPC/agentPCQuestionnaire/getQuestionsAndOptions.mvc")
    fun QuestionAnswerList(@Query("parentId")  parentId: String,
                           @Query("appSign")  appSign: String,
                           @Header("tokenId") access_token: String,
                           @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>
    /**
     * 获取答案
     */

    @GET("mt3/agentPC/agentPCQuestionnaire/getAnswers4App.mvc")
    fun QuestionAnswerListLook(@Query("parentId")  parentId: String,
                               @Query("appSign")  appSign: String,
                               @Header("tokenId") access_token: String,
                               @Header("linkIdComIdComName") linkIdComIdComName: String):Call<String>

}
