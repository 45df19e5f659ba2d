/*
 * Declares the app's backend HTTP calls as a Retrofit service interface. A Retrofit instance turns
 * each method into a Call<String>, so callers get the raw response text and parse it themselves.
 * Most methods end with two header parameters, tokenId and linkIdComIdComName, whose defaults call
 * App.getAccessToken() and App.getCompanyId(). Kotlin callers that leave them out therefore send
 * whatever App returns when the call is built, so those values must be set in App before such
 * calls are made. Inputs mostly travel as URL query parameters; passwords go in form bodies, bulk
 * saves in query maps, and images in multipart parts.
 */
package com.zc.sq.shop.http

import com.zc.sq.shop.application.App
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

// Retrofit endpoint declarations for shop, order, stock, guarantee and questionnaire requests.
interface HiService {

    /**
     * 方案
     */
    @GET("shop/shopQg/getQgTagList.mvc")
    fun GetSgTagList(@Query("typeSign") typeSign: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 方案商品列表
     */
    @GET("shop/shopQg/getQgSessionsDetail.mvc")
    fun GetSqGoodsList(@Query("parentId") parentId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 方案列表
     */
    @GET("shop/shopQg/getQgSessions.mvc")
    fun GetSqSalesList(@Query("typeSign") typeSign: String, @Query("tagId") tagId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * A GET whose only input is carTagId, sent as a query parameter. The two header defaults are
     * Kotlin default arguments, so they are evaluated at the call site on every call, not once
     * when the service is created.
     */
    @GET("mt3/agentPC/shopIntegralMall/searchCarTypeByTagId.mvc")
    fun GetBusList(@Query("carTagId") carTagId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>


    /**
     * Both this method and the next send carTagId and carTypeName. They differ in their remaining
     * query keys: madeYear here, and kacheLeixing plus kacheQuDongXingShi in the Tbr variant.
     * Callers must pick the variant that matches the keys they hold.
     */
    @GET("mt3/agentPC/shopIntegralMall/queryPcrCarTypeModel.mvc")
    fun GetBusTypeListPcr(@Query("carTagId") carTagId: String,
                          @Query("carTypeName") carTypeName: String,
                          @Query("madeYear") madeYear: String,
                          @Header("tokenId") access_token: String = App.getAccessToken(),
                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * Sends four query keys with the two session headers. Parameters are non-null Strings, so
     * Retrofit always writes each key; an empty string still produces "key=" in the URL rather
     * than omitting it.
     */
    @GET("mt3/agentPC/shopIntegralMall/queryTbrCarTypeModel.mvc")
    fun GetBusTypeListTbr(
        @Query("carTagId") carTagId: String,
        @Query("carTypeName") carTypeName: String,
        @Query("kacheLeixing") kacheLeixing: String,
        @Query("kacheQuDongXingShi") kacheQuDongXingShi: String,
        @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ):Call<String>

    /**
     * Same carTagId and carTypeName pair as GetBusTypeListPcr, but this call hits the Pcr
     * parameter endpoint. The Tbr twin below differs only in path.
     */
    @GET("mt3/agentPC/shopIntegralMall/queryPcrCarTypeParam.mvc")
    fun GetBusTypePcr(@Query("carTagId") carTagId: String,
                      @Query("carTypeName") carTypeName: String,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * Identical signature to GetBusTypePcr; only the path differs. Changing one of the two usually
     * means changing the other.
     */
    @GET("mt3/agentPC/shopIntegralMall/queryTbrCarTypeParam.mvc")
    fun GetBusTypeTbr(@Query("carTagId") carTagId: String,
                      @Query("carTypeName") carTypeName: String,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ):Call<String>


    /**
     * A POST with no body and no query parameters, so the two headers are the only inputs. The
     * server selects the result from the token and company header alone.
     */
    @POST("mt3/agentPC/shopIntegralMall/searchCarTags.mvc")
    fun GetBrandList(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Sends num as a String query value, not a number, so the caller converts and validates the
     * count before calling. UpdateShopCartNum below uses the same id/num pair on a different path.
     */
    @POST("shop/shopQg/addQgCartNum.mvc")
    fun AddShopCart(@Query("id") id: String,
                    @Query("num") num: String,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Sends the goods id as the "goodsId" query key on a POST, so the request has no body; all
     * data is in the URL.
     */
    @POST("mt3/agentPC/shopIntegralMall/searchCarTypeByStandard.mvc")
    fun CarType(@Query("goodsId") goodsId: String,
                @Header("tokenId") access_token: String = App.getAccessToken(),
                @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * The query key is "ids", plural, and holds a single String, so several cart entries must
     * already be joined into one value by the caller in whatever form the server expects.
     */
    @POST("shop/shopQg/removeQgCartNum.mvc")
    fun DeleteShopCartNum(@Query("ids") ids: String,
                          @Header("tokenId") access_token: String = App.getAccessToken(),
                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Parameterless GET of the cart contents; like the count call below, it depends only on the
     * session headers.
     */
    @GET("shop/shopQg/getCartList.mvc")
    fun GetShopCartList(@Header("tokenId") access_token: String = App.getAccessToken(),
                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Same headers as GetShopCartList but a different path. It returns only the cart count, so a
     * badge can refresh without loading the whole list.
     */
    @GET("shop/shopQg/getCartNum.mvc")
    fun GetShopCartNum(@Header("tokenId") access_token: String = App.getAccessToken(),
                       @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Looks up by "goodsId" on the integral-mall path, the same key that ProductIntroduceDetail
     * and CarType use on their own paths.
     */
    @POST("mt3/agentPC/shopIntegralMall/getIntegralGoods.mvc")
    fun GiftDetail(@Query("goodsId") goodsId: String,
                   @Header("tokenId") access_token: String = App.getAccessToken(),
                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**  伤病部位   */
    @GET("shop/ClientGuarantessApplyPcr/damagePositionList.mvc")
    fun HartPartList(@Header("tokenId") access_token: String = App.getAccessToken(),
                     @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**  花纹规格   */
    @GET("shop/ClientGuarantessApplyPcr/patternList.mvc")
    fun HuaWenList(@Query("pageNo") pageNo: Int,@Query("name") name: String,
                   @Header("tokenId") access_token: String = App.getAccessToken(),
                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**  伤病原因   */

    @GET("shop/ClientGuarantessApplyPcr/pathogenyList.mvc")
    fun IllnessList(@Query("pageNo") pageNo: Int,@Query("name") name: String,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>


    /**
     * Paged by pageNo, an Int that Retrofit writes with toString. No default is given, so callers
     * must say which page they want.
     */
    @POST("mt3/agentPC/shopIntegralMall/getPointDetailList.mvc")
    fun IntegralDetail(@Query("pageNo") pageNo:Int,
                       @Header("tokenId") access_token: String = App.getAccessToken(),
                       @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * 积分分类
     */
    @POST("mt3/agentPC/shopIntegralMall/getGoodsClass.mvc")
    fun IntegralMallCategory(@Query("pageNo") pageNo: Int = 1,
                             @Header("tokenId") access_token: String = App.getAccessToken(),
                             @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>


    /**
     * pageNo defaults to 1 here, as in IntegralMallCategory, so a bare call fetches the first
     * page.
     */
    @POST("mt3/agentPC/shopIntegralMall/getPointBlock.mvc")
    fun IntegralMallPoint(@Query("pageNo")pageNo:Int = 1,
                          @Header("tokenId") access_token: String = App.getAccessToken(),
                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * 产品列表
     */
    @POST("mt3/agentPC/shopIntegralMall/getIntegralGoodsList.mvc") fun IntegralMallProduct(@Query("pageNo") pageNo:Int,
                                                        @Query("goodsClassId") goodsClassId:String,
                                                        @Query("minPoint") minPoint:String,
                                                        @Query("maxPoint") maxPoint:String,
                                                        @Query("goodsName") goodsName:String,
                                                        @Header("tokenId") access_token: String = App.getAccessToken(),
                                                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Annotation and function share one line here. It is the session-scoped variant of LayerList1
     * below: company identity comes from the header rather than a comId query value.
     */
    @POST("shop/home/findGoodsLayer.mvc") fun  LayerList(@Query("pageNo") pageNo:Int,
                                                    @Query("name") name:String,
                                                    @Header("tokenId") access_token: String = App.getAccessToken(),
                                                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * One of the ByOut variants. It takes comId as a query parameter and sends only the tokenId
     * header, with no linkIdComIdComName, so the company is chosen explicitly per call rather than
     * read from App.
     */
    @POST("shop/home/findGoodsLayerByOut.mvc")
    fun LayerList1(@Query("pageNo") pageNo:Int,
                   @Query("name") name:String,
                   @Query("comId") comId:String,
                   @Header("tokenId") access_token: String = App.getAccessToken()):Call<String>

    /**
     * Parameterless GET on the limited-time-sales path; the session headers are its only inputs.
     */
    @GET("shop/shopLSDLimitTimeSales/assertPeople.mvc")
    fun LimitGoodsConfirmOrder(@Header("tokenId") access_token: String = App.getAccessToken(),
                               @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * 口宽
     */
    @POST("shop/home/findGoodsMouthSize.mvc") fun  MouthSizeList(@Query("pageNo") pageNo:Int,
                                                            @Query("name") name:String,
                                                            @Header("tokenId") access_token: String = App.getAccessToken(),
                                                            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * ByOut counterpart of MouthSizeList. comId replaces the company header, and only tokenId is
     * sent.
     */
    @POST("shop/home/findGoodsMouthSizeByOut.mvc") fun MouthSizeList1(@Query("pageNo") pageNo:Int,
                                                             @Query("name") name:String,
                                                             @Query("comId") comId:String,
                                                             @Header("tokenId") access_token: String = App.getAccessToken()):Call<String>

    /**
     * A POST with headers only. The server resolves the personnel list from the current token and
     * company.
     */
    @POST("mt3/agentPC/shopAboutMe/getMyComPersonnelInfo.mvc") fun MyCustomer(@Header("tokenId") access_token: String = App.getAccessToken(),
                                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**   新批发商   */
    @GET("shop/shopNewApply/searchList.mvc")
    fun NewShopList(@Query("pageNo") pageNo:Int,@Query("linkPhone") linkPhone:String):Call<String>
    /**
     * Same header-only shape as MyCustomer, on a different path under the same about-me module.
     */
    @POST("mt3/agentPC/shopAboutMe/getMyClientInfo.mvc")
    fun MyPiFa(@Header("tokenId") access_token: String = App.getAccessToken(),
               @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * The Kotlin parameter is named orderId, but the wire key is "id". The annotation value, not
     * the parameter name, decides what the server receives.
     */
    @POST("mt3/agentPC/shopIntegralMall/searchOneShopOrder.mvc")
    fun OrderDetail(@Query("id")orderId: String,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**   订单列表   */
    @POST("mt3/agentPC/shopIntegralMall/getShopOrderList.mvc")
    fun OrderList(@Query("pageNo")pageNo:Int,
                  @Query("orderState") orderState:String,
                  @Header("tokenId") access_token: String = App.getAccessToken(),
                  @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**  花纹规格   */
    @POST("shop/home/findGoodsPattern.mvc") fun PatternList(@Query("pageNo") pageNo:Int,
                                                       @Query("name") name:String,
                                                       @Header("tokenId") access_token: String = App.getAccessToken(),
                                                       @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * ByOut counterpart of PatternList. comId goes in the query, and only the tokenId header is
     * attached.
     */
    @POST("shop/home/findGoodsPatternByOut.mvc") fun PatternList1(@Query("pageNo") pageNo:Int,
                                                         @Query("name") name:String,
                                                         @Query("comId") comId:String,
                                                         @Header("tokenId") access_token: String = App.getAccessToken()):Call<String>

    /**
     *   商城轮播图
     */
    @POST("shop/home/findGoodsIntroduceImg.mvc")
    fun ProductBanner(@Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * ByOut banner call. comId is the only query key and linkIdComIdComName is not sent.
     */
    @POST("shop/home/findGoodsIntroduceImgByOut.mvc")
    fun ProductBanner1(@Query("comId") comId:String, @Header("tokenId") access_token: String = App.getAccessToken()):Call<String>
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
                              @Header("tokenId") access_token: String = App.getAccessToken(),
                              @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Differs from ProductIntroduceGoods in more than comId: it sends "typeId" (from goodsTypeId)
     * where the session version sends "goodsClassId". A filter value for one variant therefore is
     * not passed under the same key to the other.
     */
    @POST("shop/home/findGoodsInfosByOut.mvc")
    fun ProductIntroduceGoods1(@Query("pageNo") pageNo:Int,
                               @Query("tagId") goodtagId:String,
                               @Query("typeId") goodsTypeId:String,
                               @Query("standardId") standardId:String,
                               @Query("patternId") patternId:String,
                               @Query("layerId") layerId:String,
                               @Query("mouthSizeId") mouthSizeId:String,
                               @Query("comId") comId:String,
                               @Header("tokenId") access_token: String = App.getAccessToken()):Call<String>

    /**
     * Posts to the same path as ProductIntroduceGoods but also sends goodsName and carTypeId. Keys
     * not filled in still go out as empty values, because each parameter is a non-null String.
     */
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
                                  @Header("tokenId") access_token: String = App.getAccessToken(),
                                  @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /** 商品详情   */
    @POST("mt3/agentPC/shopIntegralMall/getGoodsDetail.mvc")
    fun ProductIntroduceDetail(@Query("goodsId") goodsId:String,
                               @Header("tokenId") access_token: String = App.getAccessToken(),
                               @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**   品牌分类   */

    @POST("shop/home/findGoodsFilter.mvc") fun ProductbrandCategory(@Query("pageNo")pageNo:Int = 1,
                                                             @Header("tokenId") access_token: String = App.getAccessToken(),
                                                             @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>


    /**
     * ByOut brand filter call. Unlike the session version, pageNo has no default, so callers must
     * always give a page.
     */
    @POST("shop/home/findGoodsFilterByOut.mvc") fun ProductbrandCategory1(@Query("pageNo")pageNo:Int,
                                                               @Query("comId")comId:String,
                                                               @Header("tokenId") access_token: String = App.getAccessToken()):Call<String>

    /**
     * Shares the inStoreTyre batchSave path with RukuTui and ZxingRuKu. This variant adds
     * "originalSign", so the server tells the three apart only by which extra key is present.
     * tyreNums is one String, so several numbers must be joined by the caller.
     */
    @POST("shop/inStoreTyre/batchSave.mvc")
    fun Qichu(@Query("tyreNums") tyreNums:String,@Query("pointLng") pointLng:String,@Query("pointLat") pointLat:String,@Query("originalSign") originalSign:String,
              @Header("tokenId") access_token: String = App.getAccessToken(),
              @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Like the other shopNewApply calls, this sends no session headers at all. It works without
     * App holding a token or company id.
     */
    @GET("shop/shopNewApply/searchOne.mvc")
    fun  QueryNewShopList(@Query("id") id:String):Call<String>
    /**   出库   */
    @POST("shop/outStoreTyre/findAll.mvc") fun ChuKuList(@Query("pageNo")pageNo:Int,
                                        @Query("date1") date1:String,
                                        @Query("date2") date2:String,
                                        @Query("goodsName") goodsName:String,
                                        @Query("dateSign") dateSign:String,
                                        @Header("tokenId") access_token: String = App.getAccessToken(),
                                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Shares the outStoreTyre batchSave path with ZxingChuku. This variant is marked by the
     * "outReturnSign" key, while ZxingChuku sends registration and composite fields instead.
     */
    @POST("shop/outStoreTyre/batchSave.mvc")
    fun ChukuTui(@Query("tyreNums") tyreNums:String,
                 @Query("pointLng") pointLng:String,
                 @Query("pointLat") pointLat:String,
                 @Query("outReturnSign") outReturnSign:String,
                 @Header("tokenId") access_token: String = App.getAccessToken(),
                 @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /** 确认订单   */
    @POST("mt3/agentPC/shopIntegralMall/receiveShopOrder.mvc")
    fun ConfirmOrder(@Query("id")orderId:String,
                     @Header("tokenId") access_token: String = App.getAccessToken(),
                     @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Uses the same id-only shape as ConfirmOrder above, with orderId sent as "id". Only the path
     * tells the server to cancel rather than confirm.
     */
    @POST("mt3/agentPC/shopIntegralMall/cancelShopOrder.mvc")
    fun CancleOrder(@Query("id")orderId:String,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**   订单地址详情   */

    @POST("mt3/agentPC/shopIntegralMall/getInfoToAffirmShopOrder.mvc")
    fun GetAddress(@Header("tokenId") access_token: String = App.getAccessToken(),
                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Parameterless GET on the limited-time-sales path. It pairs with GetAddress, which covers the
     * ordinary integral-mall order.
     */
    @GET("shop/shopLSDLimitTimeSales/getLSDSeckillInfo.mvc")
    fun GetAddressLimit(@Header("tokenId") access_token: String = App.getAccessToken(),
                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>



    /**
     * Header-only GET that lists limited-sales tags. Its results feed the tagId argument of
     * GetLimitSalesList.
     */
    @GET("shop/shopLSDLimitTimeSales/getLimitSalesTagList.mvc")
    fun GetLimitTagList(@Header("tokenId") access_token: String = App.getAccessToken(),
                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**   限时购详情   */
    @POST("shop/shopLSDLimitTimeSales/getGoodsSeckillInfo.mvc")
    fun GetLimitGoodsDetail(@Query("id")id: String,
                            @Query("goodsId")goodsId: String,
                            @Query("parentId")parentId: String,
                            @Header("tokenId") access_token: String = App.getAccessToken(),
                            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>


    /**
     * Takes parentId as its only query key, the same key GetLimitGoodsDetail sends together with
     * id and goodsId.
     */
    @GET("shop/shopLSDLimitTimeSales/getLimitSalesDetailList.mvc")
    fun GetLimitGoodsList(@Query("parentId")parentId: String,
                          @Header("tokenId") access_token: String = App.getAccessToken(),
                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Filters by "tagId", the value set that GetLimitTagList returns.
     */
    @GET("shop/shopLSDLimitTimeSales/getLimitSalesList.mvc")
    fun GetLimitSalesList(@Query("tagId")tagId:String,
                          @Header("tokenId") access_token: String = App.getAccessToken(),
                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>


    /**
     * Header-only GET on the limited-sales path. It gives callers the server's clock, for example
     * to measure a countdown against it instead of the device's time.
     */
    @GET("shop/shopLSDLimitTimeSales/newTime.mvc")
    fun GetCurrentTime(@Header("tokenId") access_token: String = App.getAccessToken(),
                       @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Header-only POST returning the profile block. StoreInfo and StoreInfo2 fetch related data on
     * other paths.
     */
    @POST("mt3/agentPC/shopIntegralMall/getShopAboutMeInfo.mvc")
    fun GetMyInfo(@Header("tokenId") access_token: String = App.getAccessToken(),
                  @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * 消息列表
     */

    @POST("mt3/agentPC/shopAboutMe/getLeaveWordList.mvc")
    fun AdviceList(@Query("pageNo")  pageNo: Int,@Query("leaveDate1") leaveDate1: String,
                   @Query("leaveDate2") leaveDate2: String,
                   @Query("fromWhere") fromWhere: String = "Android",
                   @Header("tokenId") access_token: String = App.getAccessToken(),
                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Fetches one entry by "id", the key that appears in the entries AdviceList returns.
     */
    @POST("mt3/agentPC/shopAboutMe/getLeaveWordById.mvc")
    fun AdviceDetail(@Query("id")id: String,
                     @Header("tokenId") access_token: String = App.getAccessToken(),
                     @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Sends leaveContent and imgUrls as query parameters. Long text therefore lengthens the URL,
     * and imgUrls is one String, so several image URLs must already be joined by the caller, for
     * instance after uploadPic.
     */
    @POST("mt3/agentPC/shopAboutMe/saveLeaveWord.mvc")
    fun AdvicereturnSubmit(@Query("leaveContent")  leaveContent: String,
                           @Query("imgUrls") imgUrls: String,
                   @Header("tokenId") access_token: String = App.getAccessToken(),
                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Same path and same id/type query pair as VideoDetail. The two methods send identical
     * requests under different names.
     */
    @POST("shop/onLineStudySet/phoneSearchOne.mvc")
    fun ArticalDetail(@Query("id")  id: String,@Query("type") type: String,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>

    /**
     * Posts only the item id. Each call is a separate request, so calling it twice sends two
     * requests.
     */
    @POST("shop/onLineStudySet/addViewCount.mvc")
    fun AddViewContent(@Query("id")  id: String,
                       @Header("tokenId") access_token: String = App.getAccessToken(),
                       @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * 题目列表
     */

    @GET("mt3/agentPC/agentPCQuestionnaire/getQuestionnaire.mvc")
    fun QuestionList(@Query("pageNo")  pageNo: Int,
                     @Query("completeSign") completeSign: String,
                     @Query("type") type: String,
                     @Header("tokenId") access_token: String = App.getAccessToken(),
                     @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * 题目对应问题答案
     */

    @GET("mt3/agentPC/agentPCQuestionnaire/getQuestionsAndOptions.mvc")
    fun QuestionAnswerList(@Query("parentId")  parentId: String,
                           @Query("appSign")  appSign: String = "1",
                           @Header("tokenId") access_token: String = App.getAccessToken(),
                           @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>
    /**
     * 获取答案
     */

    @GET("mt3/agentPC/agentPCQuestionnaire/getAnswers4App.mvc")
    fun QuestionAnswerListLook(@Query("parentId")  parentId: String,
                               @Query("appSign")  appSign: String = "1",
                               @Header("tokenId") access_token: String = App.getAccessToken(),
                               @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()):Call<String>


    /**
     * GET by "id"; the list for these ids comes from RoadShopList below.
     */
    @GET("shop/roadShowInfo/getInfo.mvc")
    fun RoadShopDetail(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Takes a date1 and date2 range as query strings. The format of the dates is left entirely to
     * the caller, since both are plain Strings.
     */
    @GET("shop/roadShowInfo/getList.mvc")
    fun RoadShopList(@Query("date1") date1: String, @Query("date2") date2: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Mirrors ChuKuList field for field (pageNo, date1, date2, goodsName, dateSign) but targets
     * the inStoreTyre list instead of the outStoreTyre list.
     */
    @POST("shop/inStoreTyre/findAll.mvc")
    fun RuKuList(@Query("pageNo") pageNo: Int, @Query("date1") date1: String, @Query("date2") date2: String, @Query("goodsName") goodsName: String, @Query("dateSign") dateSign: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Third caller of the inStoreTyre batchSave path. Its marker key is "inReturnSign", in place
     * of Qichu's "originalSign" or no marker at all in ZxingRuKu.
     */
    @POST("shop/inStoreTyre/batchSave.mvc")
    fun RukuTui(@Query("tyreNums") tyreNums: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Query("inReturnSign") inReturnSign: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Sends the whole form as a query map with no session headers. Map<String, String> has a final
     * value type, so no wildcard suppression is needed here, unlike the Any? maps below.
     */
    @POST("shop/shopNewApply/save.mvc")
    fun SaveNewShopList(@QueryMap params: MutableMap<String, String>): Call<String>


    /**
     * Uses an older Action.do style path whose own "method=" query is kept. Retrofit appends
     * pageNo and name to it after an ampersand.
     */
    @POST("ClientSecondClientAction.do?method=serviceContentList")
    fun ServeContentList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Sends "id" to the CheckAction searchOne method. ShopCheckDetail2 sends the same id to the
     * ApplyAction, so each id must go to the action that owns it.
     */
    @POST("PhoneShopSignCheckAction.do?method=searchOne")
    fun ShopCheckDetail(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Same shape as ShopCheckDetail, aimed at the ApplyAction's searchOne method instead of the
     * CheckAction's.
     */
    @POST("PhoneShopSignApplyAction.do?method=searchOne")
    fun ShopCheckDetail2(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Passes a caller-built MutableMap as query parameters. Retrofit reads the map when the
     * request is created, so changes made to the map after execution starts do not affect that
     * request.
     */
    @POST("shop/shopSignCheck/gen.mvc")
    fun ShopCheckGet(@QueryMap params: MutableMap<String, String>, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Posts only the id to the ApplyAction finish method. Other ApplyAction calls in this
     * interface use the same id.
     */
    @POST("PhoneShopSignApplyAction.do?method=finish")
    fun ShopFinish(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * A GET on an Action.do path that already carries a method query. pageNo and name are appended
     * after it, so the URL holds three query keys.
     */
    @GET("MobilePhoneAction.do?method=getJcShopSignType")
    fun ShopSignType(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Sends the body as a multipart part named "file" with no filename in its Content-Disposition.
     * The other file uploads inject filename="avatar.jpg" through the part name; this one does
     * not.
     */
    @Multipart
    @POST("PhoneShopSignCheckAction.do?method=saveFile")
    fun ShoploadPic(@Part("file") avatar: RequestBody, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Filters the list by shopSignTypeId, whose values come from ShopSignType. date1 and date2
     * bound the range as plain strings.
     */
    @POST("PhoneShopSignApplyAction.do?method=searchAllList")
    fun ShopsignList(@Query("pageNo") pageNo: Int, @Query("date1") date1: String, @Query("date2") date2: String, @Query("shopSignTypeId") shopSignTypeId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Note the keys are "dates1" and "dates2" here, unlike the "date1"/"date2" used by the store
     * lists. Reusing one helper for both would send the wrong keys.
     */
    @GET("shop/ClientGuarantessApplyPcr/searchList.mvc")
    fun ShouHouList(@Query("pageNo") pageNo: Int, @Query("dates1") dates1: String, @Query("dates2") dates2: String, @Query("tyreNumber") tyreNumber: String, @Query("status") status: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Query by "year" only; year is a String, so callers format it themselves.
     */
    @POST("shop/contract/findAll.mvc")
    fun SignQuery(@Query("year") year: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Session version of StandardList1; the company comes from the linkIdComIdComName header.
     */
    @POST("shop/home/findGoodsStandard.mvc")
    fun StandardList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * ByOut variant: comId as a query key and only the tokenId header, like the other …1 methods.
     */
    @POST("shop/home/findGoodsStandardByOut.mvc")
    fun StandardList1(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Query("comId") comId: String, @Header("tokenId") access_token: String = App.getAccessToken()): Call<String>



    /**
     * Lists standards on the after-sales path rather than shop/home, so its results need not match
     * StandardList even for the same name filter.
     */
    @GET("shop/ClientGuarantessApplyPcr/standardList.mvc")
    fun StandardListShouhou(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Looks up a stock record by "goodsId", the key StoreList entries are expected to supply.
     */
    @POST("shop/store/findById.mvc")
    fun StoreDetail(@Query("goodsId") goodsId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Header-only POST for the current shop. UpdateStoreAddress and UpdateStoreService change
     * fields of that shop by id.
     */
    @POST("mt3/agentPC/shopAboutMe/getShopInfo.mvc")
    fun StoreInfo(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Header-only GET on the clientSecondClientCheck path, the same module that saveStore and
     * commitStore write to.
     */
    @GET("shop/clientSecondClientCheck/find.mvc")
    fun StoreInfo2(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Paged list filtered by goodsName. An empty name is still sent as an empty key rather than
     * dropped.
     */
    @POST("shop/store/findAll.mvc")
    fun StoreList(@Query("pageNo") pageNo: Int, @Query("goodsName") goodsName: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    @POST("mt3/agentPC/shopIntegralMall/wholeSaveBySecondClient.mvc")
    fun SubmitOrder(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>



    /**
     * Same map shape as SubmitOrder but posts to the limited-time seckill save path. The same
     * no-null-values rule applies to its map.
     */
    @POST("shop/shopLSDLimitTimeSales/saveSeckillOrder.mvc")
    fun SubmitOrderLimit(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * GET that sends only a uuid to the seckill polling path. Each poll is a separate call, so the
     * interval and stopping condition belong to the caller.
     */
    @GET("shop/shopLSDLimitTimeSales/pollingSeckillOrder.mvc")
    fun SubmitOrderLimitLunXun(@Query("uuid") uuid: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Third order-saving map call, on the shopQg path used by the cart methods at the top of this
     * interface.
     */
    @POST("shop/shopQg/saveQg.mvc")
    fun SubmitOrderSQ(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Session version of TagList1, filtered by pageNo and name.
     */
    @POST("shop/home/findGoodsTag.mvc")
    fun TagList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * ByOut variant with comId and the tokenId header only.
     */
    @POST("shop/home/findGoodsTagByOut.mvc")
    fun TagList1(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Query("comId") comId: String, @Header("tokenId") access_token: String = App.getAccessToken()): Call<String>


    /**
     * After-sales tag list, a GET on the ClientGuarantessApplyPcr path. It is distinct from the
     * shop/home tags in TagList.
     */
    @GET("shop/ClientGuarantessApplyPcr/tagList.mvc")
    fun TagListShouhou(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Session version of TypeList1.
     */
    @POST("shop/home/findGoodsType.mvc")
    fun TypeList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * ByOut variant with comId and the tokenId header only.
     */
    @POST("shop/home/findGoodsTypeByOut.mvc")
    fun TypeList1(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Query("comId") comId: String, @Header("tokenId") access_token: String = App.getAccessToken()): Call<String>



    /**
     * Same id/num query pair as AddShopCart, aimed at the update path. num is a String and is sent
     * exactly as given.
     */
    @POST("shop/shopQg/updateQgCartNum.mvc")
    fun UpdateShopCartNum(@Query("id") id: String, @Query("num") num: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Sends the address text and coordinates as query strings. The caller formats pointLng and
     * pointLat, and the text is URL-encoded by Retrofit.
     */
    @POST("mt3/agentPC/shopAboutMe/updateShopPointAddress.mvc")
    fun UpdateStoreAddress(@Query("id") id: String, @Query("pointAddress") pointAddress: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * shopId is sent under the key "id". The ids and the display text are passed side by side, so
     * the caller keeps them consistent.
     */
    @POST("mt3/agentPC/shopAboutMe/updateShopServiceContent.mvc")
    fun UpdateStoreService(@Query("id") shopId: String, @Query("serviceContentIds") serviceContentIds: String, @Query("serviceContent") serviceContent: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Takes only "type"; the categories it returns supply the OnLineStudyClassId that VideoList
     * sends.
     */
    @POST("shop/onLineStudySet/phoneGetClass.mvc")
    fun VideoCategory(@Query("type") type: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Same request as ArticalDetail on the same path. The type value is what tells article from
     * video on the server.
     */
    @POST("shop/onLineStudySet/phoneSearchOne.mvc")
    fun VideoDetail(@Query("id") id: String, @Query("type") type: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * The query key is "OnLineStudyClassId" with a capital O, exactly as written in the
     * annotation. Changing its case would change the key the server reads.
     */
    @POST("shop/onLineStudySet/phonePageQuery.mvc")
    fun VideoList(@Query("OnLineStudyClassId") OnLineStudyClassId: String, @Query("type") type: String, @Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * GET of one visit record by "id". XunShopList supplies those ids for a given year and month.
     */
    @GET("shop/visitInfo/getInfo.mvc")
    fun XunShopDetail(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Filters by year and month as two separate String query keys. The caller formats both.
     */
    @GET("shop/visitInfo/getList.mvc")
    fun XunShopList(@Query("year") year: String, @Query("month") month: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * The escaped quotes in the part name make Retrofit write Content-Disposition with name "file"
     * and filename "avatar.jpg". The server thus sees a file upload, and every upload through this
     * method uses that same filename.
     */
    @Multipart
    @POST("shop/compositeXcxTireprotectJoin/saveImage.mvc")
    fun ZBarChukuDrivePic(@Part("file\"; filename=\"avatar.jpg") avatar: RequestBody, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Shares the outStoreTyre batchSave path with ChukuTui. It is marked by registrationMark,
     * registrationMarkUrl, compositeId and compositeCouponsId rather than outReturnSign, so all
     * four must be sent, even if empty.
     */
    @POST("shop/outStoreTyre/batchSave.mvc")
    fun ZxingChuku(@Query("tyreNums") tyreNums: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Query("registrationMark") registrationMark: String, @Query("registrationMarkUrl") registrationMarkUrl: String, @Query("compositeId") compositeId: String, @Query("compositeCouponsId") compositeCouponsId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Plainest caller of the inStoreTyre batchSave path: tyre numbers and coordinates with no
     * marker key. Qichu and RukuTui add originalSign and inReturnSign respectively.
     */
    @POST("shop/inStoreTyre/batchSave.mvc")
    fun ZxingRuKu(@Query("tyreNums") tyreNums: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Posts only the id to the tire-protect affirm path. receive below has the same id-only shape
     * on a sibling path.
     */
    @POST("shop/compositeXcxTireprotectJoin/affirmParFor.mvc")
    fun affirmParFor(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    @FormUrlEncoded
    @POST("shop/login/setPassWordByPhone.mvc")
    fun bindPhone(@Query("phone") phone: String, @Field("password") password: String, @Query("verCode") verCode: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Takes no parameters and no headers, so it can run before the user has logged in or App holds
     * a token.
     */
    @POST("LoginAction.do?method=appOpen4ServiceVersion")
    fun checkUpdate(): Call<String>

    /**
     * Posts the id to the finish path of the same check module whose record saveStore writes and
     * StoreInfo2 reads.
     */
    @POST("shop/clientSecondClientCheck/finish.mvc")
    fun commitStore(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Sends both imgId and imgUrl for a visit image. delRoadPic has the same pair on the road-show
     * path.
     */
    @POST("shop/visitInfo/deleteImg.mvc")
    fun delPic(@Query("imgId") imgId: String, @Query("imgUrl") imgUrl: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Sends only imageUrl and no session headers, matching the other shopNewApply calls.
     */
    @POST("shop/shopNewApply/deleteImage.mvc")
    fun delPicNewShop(@Query("imageUrl") imageUrl: String): Call<String>


    /**
     * The after-sales delete takes the record "id" plus "imageUrl", unlike the imgId/imgUrl pair
     * of the visit and road-show deletes.
     */
    @POST("shop/ClientGuarantessApplyPcr/deleteImage.mvc")
    fun delPicShouhou(@Query("id") id: String, @Query("imageUrl") imageUrl: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Road-show counterpart of delPic, with the same imgId and imgUrl keys.
     */
    @POST("shop/roadShowInfo/deleteImg.mvc")
    fun delRoadPic(@Query("imgId") imgId: String, @Query("imgUrl") imgUrl: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Deletes an address by "id"; getShopOrderAddresses lists the ids.
     */
    @POST("mt3/agentPC/shopIntegralMall/deleteShopAddress.mvc")
    fun deleteShopAddress(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Action.do path for the after-sales video delete. id and videoUrl are appended after its own
     * method query.
     */
    @POST("PhoneClientGuarantessApplyPcrAction.do?method=deleteVideo")
    fun deleteVideo(@Query("id") id: String, @Query("videoUrl") videoUrl: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Paged GET with a name filter on the after-sales path. It shares its shape with
     * speedLevelList, HuaWenList and IllnessList.
     */
    @GET("shop/ClientGuarantessApplyPcr/extend7List.mvc")
    fun extend7List(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Paged POST of goods classes by name. Its ids feed the goodsClassId filter of
     * ProductIntroduceGoods.
     */
    @POST("shop/home/findGoodsClass.mvc")
    fun findGoodsClass(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to any path the base URL carries. searchOneRecord4App below does the same.
     */
    @POST("/MobilePhoneAction.do?method=getAboutUs")
    fun getAboutUs(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Header-only GET on the home path that returns a modify sign for the current client.
     */
    @GET("shop/home/getClientSecondClientModifySign.mvc")
    fun getClientSecondClientModifySign(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Sends the phone with setPassWordSign, defaulting to an empty string. It has no headers, so
     * it works before login.
     */
    @POST("shop/login/sendSms.mvc")
    fun getCode(@Query("phone") phone: String, @Query("setPassWordSign") setPassWordSign: String = ""): Call<String>

    /**
     * Same sendSms path as getCode, but sends "operatorNameSmsSign" instead of "setPassWordSign".
     * The server distinguishes the two requests only by that key.
     */
    @POST("shop/login/sendSms.mvc")
    fun getCode2(@Query("phone") phone: String, @Query("operatorNameSmsSign") operatorNameSmsSign: String): Call<String>


    /**
     * Posts "id" to the MallFindAction method given in the path's own query string.
     */
    @POST("MallFindAction.do?method=getFindById")
    fun getFindById(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Header-only POST for home-page news.
     */
    @POST("shop/home/getHomePageNews.mvc")
    fun getHomePageNews(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Takes id and source together. The same id can return different images depending on the
     * source value the caller passes.
     */
    @POST("PhoneShopSignApplyAction.do?method=getImages")
    fun getImages(@Query("id") id: String, @Query("source") source: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Header-only POST; the phone it returns is found from the token, so no username is sent.
     */
    @POST("shop/login/getMobilPhone4ModifyPassword.mvc")
    fun getMobilPhone4ModifyPassword(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Counterpart to the method above that sends an explicit username, yet still attaches both
     * session headers.
     */
    @POST("shop/login/getMobilPhone4ModifyPasswordByOut.mvc")
    fun getMobilPhone4ModifyPasswordByOut(@Query("username") username: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Header-only GET on the store path returning an end date.
     */
    @GET("shop/store/getOriginalEndDate.mvc")
    fun getOriginalEndDate(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Fetches one address by "id", the key deleteShopAddress and updateShopAddressFirstSign also
     * use.
     */
    @POST("mt3/agentPC/shopIntegralMall/getShopAddressById.mvc")
    fun getShopAddressById(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * Header-only POST listing the shop's order addresses; its ids feed the calls that read,
     * change or delete a single address.
     */
    @POST("mt3/agentPC/shopIntegralMall/getShopOrderAddresses.mvc")
    fun getShopOrderAddresses(@Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Sends comId as an explicit query value and also the linkIdComIdComName header, so the query
     * comId and the header company could differ.
     */
    @POST("PhoneShopSignApplyAction.do?method=getShopSettingList")
    fun getShopSettingList(@Query("shopSignTypeId") shopSignTypeId: String, @Query("comId") comId: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Reads one message by "id" from the list below.
     */
    @POST("mt3/agentPC/shopAboutMe/getSystemMessageById.mvc")
    fun getSystemMessageById(@Query("id") id: String, @Header("tokenId") access_token: String = App.getAccessToken(), @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * Paged list filtered by isReadSign, passed as a String, not a Boolean.
     */
    @POST("mt3/agentPC/shopAboutMe/getSystemMessageList.mvc")
    fun getSystemMessageList(@Query("pageNo") pageNo: Int,
                             @Query("isReadSign") isReadSign: String,
                             @Header("tokenId") access_token: String = App.getAccessToken(),
                             @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Seven query filters plus headers. Each is a non-null String and always sent;
     * startDates1/startDates2 is the range pair, under names unlike the date keys used elsewhere.
     */
    @GET("shop/compositeXcxTireprotectJoin/getTireProtectJoinList.mvc")
    fun getTireProtectJoinList(@Query("pageNo") pageNo: Int,
                               @Query("status") status: String,
                               @Query("sendStatus") sendStatus: String,
                               @Query("number") number: String,
                               @Query("startDates1") startDates1: String,
                               @Query("startDates2") startDates2: String,
                               @Query("registrationMark") registrationMark: String,
                               @Header("tokenId") access_token: String = App.getAccessToken(),
                               @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**门店首页 */
    @POST("shop/home/findHomeInfos.mvc")
    fun home(@Header("tokenId") access_token: String = App.getAccessToken(),
             @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Header-only POST on the home path. It sits beside home() but reads a different endpoint.
     */
    @POST("shop/home/findShopSellInfo.mvc")
    fun homeTop(@Header("tokenId") access_token: String = App.getAccessToken(),
                @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    @FormUrlEncoded
    @POST("shop/login/appLogin.mvc")
    fun login(@Query("fromWhere") fromWhere: String,
              @Query("appVersion") appVersion: String,
              @Query("username") username: String,
              @Field("password") password: String
    ): Call<String>

    /**
     * Same appLogin path as login, but with no form body: phone and verCode both go in the query.
     * It is neither form-encoded nor multipart.
     */
    @POST("shop/login/appLogin.mvc")
    fun loginSms(@Query("fromWhere") fromWhere: String,
                 @Query("appVersion") appVersion: String,
                 @Query("phone") phone: String,
                 @Query("verCode") verCode: String
    ): Call<String>

    /**
     * Uses the same filename-injecting part name as ZBarChukuDrivePic, so every new-shop image
     * arrives named avatar.jpg. Unlike the other shopNewApply calls, it does send the session
     * headers.
     */
    @Multipart
    @POST("shop/shopNewApply/saveImage.mvc")
    fun newShopuploadPic(@Part("file\"; filename=\"avatar.jpg") avatar: RequestBody,
                         @Header("tokenId") access_token: String = App.getAccessToken(),
                         @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Takes one processInstanceId on a WorkflowCommonAction method path. The result is the JSON
     * text the method name refers to.
     */
    @POST("WorkflowCommonAction.do?method=pagedQuery4Common1JSON")
    fun pagedQuery4Common1JSON(@Query("processInstanceId") processInstanceId: String,
                               @Header("tokenId") access_token: String = App.getAccessToken(),
                               @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * GET of one after-sales record by "id", the same id that updateShouHou, submitShouHou,
     * shouhouCancel and shouhouDelete act on.
     */
    @GET("shop/ClientGuarantessApplyPcr/searchOne.mvc")
    fun queryShouHou(@Query("id") id: String,
                     @Header("tokenId") access_token: String = App.getAccessToken(),
                     @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Posts only the id to the tire-protect receive path; see affirmParFor for the sibling action.
     */
    @POST("shop/compositeXcxTireprotectJoin/receive.mvc")
    fun receive(@Query("id") id: String,
                @Header("tokenId") access_token: String = App.getAccessToken(),
                @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Multipart call whose image data is a String part named "imgData", not a RequestBody file.
     * The record id travels in the URL query beside the part.
     */
    @Multipart
    @POST("shop/roadShowInfo/saveImg.mvc")
    fun saveRoadPic(@Part("imgData") imgData: String,
                    @Query("id") id: String,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Sends every address field as a query parameter, including firstSign.
     * updateShopAddressFirstSign changes that flag later without resending the rest.
     */
    @POST("mt3/agentPC/shopIntegralMall/saveShopAddress.mvc")
    fun saveShopAddress(@Query("mobileTel1") mobileTel1: String,
                        @Query("address") address: String,
                        @Query("provinceId") provinceId: String,
                        @Query("cityId") cityId: String,
                        @Query("countyId") countyId: String,
                        @Query("linkPersonnelName") linkPersonnelName: String,
                        @Query("firstSign") firstSign: String,
                        @Header("tokenId") access_token: String = App.getAccessToken(),
                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Creates an after-sales record from a map. Values of Any? are stringified and must not be
     * null, as with SubmitOrder.
     */
    @POST("shop/ClientGuarantessApplyPcr/save.mvc")
    fun saveShouHou(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Map<String, String> needs no wildcard suppression, because String is final and Kotlin emits
     * no wildcard for it.
     */
    @POST("shop/clientSecondClientCheck/save.mvc")
    fun saveStore(@QueryMap params: Map<String, String>,
                  @Header("tokenId") access_token: String = App.getAccessToken(),
                  @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Sends the image as the "imgData" string part, while year, month, lng, lat and address ride
     * in the URL query. This ties each visit image to its period and location.
     */
    @Multipart
    @POST("shop/visitInfo/saveImg.mvc")
    fun saveuploadPic(@Part("imgData") avatar: String,
                      @Query("year") year: String,
                      @Query("month") month: String,
                      @Query("lng") lng: String,
                      @Query("lat") lat: String,
                      @Query("address") address: String,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Paged by pageNo and filtered by provinceId from searchProvice. searchCounty then takes a
     * cityId from this result.
     */
    @POST("mt3/agentPC/shopInfo/searchCity.mvc")
    fun searchCity(@Query("pageNo") pageNo: Int,
                   @Query("provinceId") provinceId: String,
                   @Header("tokenId") access_token: String = App.getAccessToken(),
                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Last step of the province → city → county chain. Paged like the two calls above it.
     */
    @POST("mt3/agentPC/shopInfo/searchCounty.mvc")
    fun searchCounty(@Query("pageNo") pageNo: Int,
                     @Query("cityId") cityId: String,
                     @Header("tokenId") access_token: String = App.getAccessToken(),
                     @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Another root-relative path because of its leading slash. It sends systemSign and isRead as
     * string flags along with both headers.
     */
    @POST("/SystemVersionUpdateInfoAction.do?method=searchOneRecord4App")
    fun searchOneRecord4App(@Query("systemSign") systemSign: String,
                            @Query("isRead") isRead: String,
                            @Header("tokenId") access_token: String = App.getAccessToken(),
                            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Sends status, sendStatus and viewType together with the id, so the same record can be
     * requested in different views.
     */
    @GET("shop/compositeXcxTireprotectJoin/searchOneTireProtectJoin.mvc")
    fun searchOneTireProtectJoin(@Query("id") id: String,
                                 @Query("status") status: String,
                                 @Query("sendStatus") sendStatus: String,
                                 @Query("viewType") viewType: String,
                                 @Header("tokenId") access_token: String = App.getAccessToken(),
                                 @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * First step of the region chain; only pageNo is sent beyond the headers.
     */
    @POST("mt3/agentPC/shopInfo/searchProvice.mvc")
    fun searchProvice(@Query("pageNo") pageNo: Int,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Action.do GET with its own method query; pageNo, name and tagId are appended after it.
     */
    @GET("PhoneClientGuarantessApplyPcrAction.do?method=listGoods")
    fun selectGoods(@Query("pageNo") pageNo: Int,
                    @Query("name") name: String,
                    @Query("tagId") tagId: String,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Out-of-session SMS send that still attaches both headers. The header values sent are
     * whatever App returns at that moment.
     */
    @POST("shop/login/sendSmsByOut.mvc")
    fun sendSmsByOut(@Query("phone") phone: String,
                     @Query("setPassWordSign") setPassWordSign: String,
                     @Header("tokenId") access_token: String = App.getAccessToken(),
                     @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    @FormUrlEncoded
    @POST("shop/login/setPassWordByOld.mvc")
    fun setPassWordByOld(@Field("oldPassword") oldPassword: String,
                         @Field("password") password: String,
                         @Header("tokenId") access_token: String = App.getAccessToken(),
                         @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * username, phone and verCode go in the query; only the password is a form field.
     */
    @FormUrlEncoded
    @POST("shop/login/setPassWordByOut.mvc")
    fun setPassWordByOut(@Query("username") username: String,
                         @Query("phone") phone: String,
                         @Field("password") password: String,
                         @Query("verCode") verCode: String,
                         @Header("tokenId") access_token: String = App.getAccessToken(),
                         @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * comPersonnelSign defaults to "0", so callers that omit it always send that value under this
     * key.
     */
    @POST("shop/ClientGuarantessApplyPcr/cancelFinish.mvc")
    fun shouhouCancel(@Query("id") id: String,
                      @Query("comPersonnelSign") comPersonnelSign: String = "0",
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Posts only the id to the after-sales invalidate path.
     */
    @POST("shop/ClientGuarantessApplyPcr/invalidate.mvc")
    fun shouhouDelete(@Query("id") id: String,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Injects filename="avatar.jpg" through the part name, like the other file uploads, and adds
     * the after-sales record id as a query parameter.
     */
    @Multipart
    @POST("shop/ClientGuarantessApplyPcr/saveImage.mvc")
    fun shouhouuploadPic(@Part("file\"; filename=\"avatar.jpg") avatar: RequestBody,
                         @Query("id") id: String,
                         @Header("tokenId") access_token: String = App.getAccessToken(),
                         @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Paged GET with a name filter on the after-sales path, the same shape as extend7List.
     */
    @GET("shop/ClientGuarantessApplyPcr/speedLevelList.mvc")
    fun speedLevelList(@Query("pageNo") pageNo: Int,
                       @Query("name") name: String,
                       @Header("tokenId") access_token: String = App.getAccessToken(),
                       @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Merges a caller-built map with a separate "operation" query key. If the map also holds
     * "operation", both values are sent.
     */
    @POST("mt3/agentPC/agentPCQuestionnaire/questionnaireSub.mvc")
    fun submitQuesition(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
                        @Query("operation") operation: String,
                        @Header("tokenId") access_token: String = App.getAccessToken(),
                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Posts the id to the after-sales finish path; shouhouCancel reverses this step by the same
     * id.
     */
    @POST("shop/ClientGuarantessApplyPcr/finish.mvc")
    fun submitShouHou(@Query("id") id: String,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Sends full names (provinceName, cityName, countyName) rather than the ids that
     * saveShopAddress uses, so callers pass different values to the two methods.
     */
    @POST("mt3/agentPC/shopIntegralMall/updateOrderAddress.mvc")
    fun updateOrderAddress(@Query("id") id: String,
                           @Query("provinceName") provinceName: String,
                           @Query("cityName") cityName: String,
                           @Query("countyName") countyName: String,
                           @Query("address") address: String,
                           @Query("linkPersonnelName") linkPersonnelName: String,
                           @Query("mobileTel") mobileTel: String,
                           @Header("tokenId") access_token: String = App.getAccessToken(),
                           @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Password in the form body, phone and verCode in the query, the same split as bindPhone but
     * on the setPassWord path.
     */
    @FormUrlEncoded
    @POST("shop/login/setPassWord.mvc")
    fun updatePwd(@Query("phone") phone: String,
                  @Field("password") password: String,
                  @Query("verCode") verCode: String,
                  @Header("tokenId") access_token: String = App.getAccessToken(),
                  @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Posts only the address id. Which address becomes first is decided from that id on the
     * server.
     */
    @POST("mt3/agentPC/shopIntegralMall/updateShopAddressFirstSign.mvc")
    fun updateShopAddressFirstSign(@Query("id") id: String,
                                   @Header("tokenId") access_token: String = App.getAccessToken(),
                                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Update counterpart of saveShouHou with the same map rules: non-null values, stringified by
     * Retrofit.
     */
    @POST("shop/ClientGuarantessApplyPcr/update.mvc")
    fun updateShouHou(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
                      @Header("tokenId") access_token: String = App.getAccessToken(),
                      @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Sends the image as a string part named "imgData". The result is what AdvicereturnSubmit's
     * imgUrls parameter is built from.
     */
    @Multipart
    @POST("mt3/agentPC/shopAboutMe/appUploadLeaveWordFile.mvc")
    fun uploadPic(@Part("imgData") avatar: String,
                  @Header("tokenId") access_token: String = App.getAccessToken(),
                  @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * Same part shape as uploadPic but on the questionnaire upload path, for images attached to
     * answers submitted through submitQuesition.
     */
    @Multipart
    @POST("mt3/agentPC/agentPCQuestionnaire/appUploadFile.mvc")
    fun uploadPicQuestion(@Part("imgData") avatar: String,
                          @Header("tokenId") access_token: String = App.getAccessToken(),
                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

}
