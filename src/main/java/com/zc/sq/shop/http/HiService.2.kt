package com.zc.sq.shop.http

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

// Retrofit endpoint methods, each taking its query, part or header values
// and returning a Call<String>.
interface HiService {

    @GET("shop/roadShowInfo/getInfo.mvc")
    fun RoadShopDetail(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @GET("shop/roadShowInfo/getList.mvc")
    fun RoadShopList(@Query("date1") date1: String, @Query("date2") date2: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/inStoreTyre/findAll.mvc")
    fun RuKuList(@Query("pageNo") pageNo: Int, @Query("date1") date1: String, @Query("date2") date2: String, @Query("goodsName") goodsName: String, @Query("dateSign") dateSign: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/inStoreTyre/batchSave.mvc")
    fun RukuTui(@Query("tyreNums") tyreNums: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Query("inReturnSign") inReturnSign: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/shopNewApply/save.mvc")
    fun SaveNewShopList(@QueryMap params: MutableMap<String, String>): Call<String>


    @POST("ClientSecondClientAction.do?method=serviceContentList")
    fun ServeContentList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("PhoneShopSignCheckAction.do?method=searchOne")
    fun ShopCheckDetail(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("PhoneShopSignApplyAction.do?method=searchOne")
    fun ShopCheckDetail2(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/shopSignCheck/gen.mvc")
    fun ShopCheckGet(@QueryMap params: MutableMap<String, String>, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("PhoneShopSignApplyAction.do?method=finish")
    fun ShopFinish(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @GET("MobilePhoneAction.do?method=getJcShopSignType")
    fun ShopSignType(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @Multipart
    @POST("PhoneShopSignCheckAction.do?method=saveFile")
    fun ShoploadPic(@Part("file") avatar: RequestBody, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("PhoneShopSignApplyAction.do?method=searchAllList")
    fun ShopsignList(@Query("pageNo") pageNo: Int, @Query("date1") date1: String, @Query("date2") date2: String, @Query("shopSignTypeId") shopSignTypeId: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @GET("shop/ClientGuarantessApplyPcr/searchList.mvc")
    fun ShouHouList(@Query("pageNo") pageNo: Int, @Query("dates1") dates1: String, @Query("dates2") dates2: String, @Query("tyreNumber") tyreNumber: String, @Query("status") status: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/contract/findAll.mvc")
    fun SignQuery(@Query("year") year: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/home/findGoodsStandard.mvc")
    fun StandardList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/home/findGoodsStandardByOut.mvc")
    fun StandardList1(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Query("comId") comId: String, @Header("tokenId") access_token: String): Call<String>



    @GET("shop/ClientGuarantessApplyPcr/standardList.mvc")
    fun StandardListShouhou(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/store/findById.mvc")
    fun StoreDetail(@Query("goodsId") goodsId: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("mt3/agentPC/shopAboutMe/getShopInfo.mvc")
    fun StoreInfo(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @GET("shop/clientSecondClientCheck/find.mvc")
    fun StoreInfo2(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/store/findAll.mvc")
    fun StoreList(@Query("pageNo") pageNo: Int, @Query("goodsName") goodsName: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("mt3/agentPC/shopIntegralMall/wholeSaveBySecondClient.mvc")
    fun SubmitOrder(@QueryMap params: MutableMap<String, String>, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>



    @POST("shop/shopLSDLimitTimeSales/saveSeckillOrder.mvc")
    fun SubmitOrderLimit(@QueryMap params: MutableMap<String, String>, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @GET("shop/shopLSDLimitTimeSales/pollingSeckillOrder.mvc")
    fun SubmitOrderLimitLunXun(@Query("uuid") uuid: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/shopQg/saveQg.mvc")
    fun SubmitOrderSQ(@QueryMap params: MutableMap<String, String>, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/home/findGoodsTag.mvc")
    fun TagList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/home/findGoodsTagByOut.mvc")
    fun TagList1(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Query("comId") comId: String, @Header("tokenId") access_token: String): Call<String>


    @GET("shop/ClientGuarantessApplyPcr/tagList.mvc")
    fun TagListShouhou(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/home/findGoodsType.mvc")
    fun TypeList(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/home/findGoodsTypeByOut.mvc")
    fun TypeList1(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Query("comId") comId: String, @Header("tokenId") access_token: String): Call<String>



    @POST("shop/shopQg/updateQgCartNum.mvc")
    fun UpdateShopCartNum(@Query("id") id: String, @Query("num") num: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("mt3/agentPC/shopAboutMe/updateShopPointAddress.mvc")
    fun UpdateStoreAddress(@Query("id") id: String, @Query("pointAddress") pointAddress: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("mt3/agentPC/shopAboutMe/updateShopServiceContent.mvc")
    fun UpdateStoreService(@Query("id") shopId: String, @Query("serviceContentIds") id: String, @Query("serviceContent") serviceContent: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/onLineStudySet/phoneGetClass.mvc")
    fun VideoCategory(@Query("type") type: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/onLineStudySet/phoneSearchOne.mvc")
    fun VideoDetail(@Query("id") id: String, @Query("type") type: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/onLineStudySet/phonePageQuery.mvc")
    fun VideoList(@Query("OnLineStudyClassId") OnLineStudyClassId: String, @Query("type") type: String, @Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @GET("shop/visitInfo/getInfo.mvc")
    fun XunShopDetail(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @GET("shop/visitInfo/getList.mvc")
    fun XunShopList(@Query("year") year: String, @Query("month") month: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @Multipart
    @POST("shop/compositeXcxTireprotectJoin/saveImage.mvc")
    fun ZBarChukuDrivePic(@Part("file\"; filename=\"avatar.jpg") avatar: RequestBody, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/outStoreTyre/batchSave.mvc")
    fun ZxingChuku(@Query("tyreNums") tyreNums: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Query("registrationMark") registrationMark: String, @Query("registrationMarkUrl") registrationMarkUrl: String, @Query("compositeId") compositeId: String, @Query("compositeCouponsId") compositeCouponsId: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/inStoreTyre/batchSave.mvc")
    fun ZxingRuKu(@Query("tyreNums") tyreNums: String, @Query("pointLng") pointLng: String, @Query("pointLat") pointLat: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/compositeXcxTireprotectJoin/affirmParFor.mvc")
    fun affirmParFor(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/login/setPassWordByPhone.mvc")
    fun bindPhone(@Query("phone") phone: String, @Query("password") password: String, @Query("verCode") verCode: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("LoginAction.do?method=appOpen4ServiceVersion")
    fun checkUpdate(): Call<String>

    @POST("shop/clientSecondClientCheck/finish.mvc")
    fun commitStore(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/visitInfo/deleteImg.mvc")
    fun delPic(@Query("imgId") imgId: String, @Query("imgUrl") imgUrl: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/shopNewApply/deleteImage.mvc")
    fun delPicNewShop(@Query("imageUrl") imageUrl: String): Call<String>


    @POST("shop/ClientGuarantessApplyPcr/deleteImage.mvc")
    fun delPicShouhou(@Query("id") id: String, @Query("imageUrl") imageUrl: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("shop/roadShowInfo/deleteImg.mvc")
    fun delRoadPic(@Query("imgId") imgId: String, @Query("imgUrl") imgUrl: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("mt3/agentPC/shopIntegralMall/deleteShopAddress.mvc")
    fun deleteShopAddress(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("PhoneClientGuarantessApplyPcrAction.do?method=deleteVideo")
    fun deleteVideo(@Query("id") id: String, @Query("videoUrl") videoUrl: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @GET("shop/ClientGuarantessApplyPcr/extend7List.mvc")
    fun extend7List(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/home/findGoodsClass.mvc")
    fun findGoodsClass(@Query("pageNo") pageNo: Int, @Query("name") name: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("/MobilePhoneAction.do?method=getAboutUs")
    fun getAboutUs(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @GET("shop/home/getClientSecondClientModifySign.mvc")
    fun getClientSecondClientModifySign(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/login/sendSms.mvc")
    fun getCode(@Query("phone") phone: String, @Query("setPassWordSign") setPassWordSign: String): Call<String>

    @POST("shop/login/sendSms.mvc")
    fun getCode2(@Query("phone") phone: String, @Query("operatorNameSmsSign") setPassWordSign: String): Call<String>


    @POST("MallFindAction.do?method=getFindById")
    fun getFindById(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/home/getHomePageNews.mvc")
    fun getHomePageNews(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("PhoneShopSignApplyAction.do?method=getImages")
    fun getImages(@Query("id") id: String, @Query("source") source: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/login/getMobilPhone4ModifyPassword.mvc")
    fun getMobilPhone4ModifyPassword(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("shop/login/getMobilPhone4ModifyPasswordByOut.mvc")
    fun getMobilPhone4ModifyPasswordByOut(@Query("username") username: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @GET("shop/store/getOriginalEndDate.mvc")
    fun getOriginalEndDate(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("mt3/agentPC/shopIntegralMall/getShopAddressById.mvc")
    fun getShopAddressById(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

    @POST("mt3/agentPC/shopIntegralMall/getShopOrderAddresses.mvc")
    fun getShopOrderAddresses(@Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("PhoneShopSignApplyAction.do?method=getShopSettingList")
    fun getShopSettingList(@Query("shopSignTypeId") shopSignTypeId: String, @Query("comId") comId: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>


    @POST("mt3/agentPC/shopAboutMe/getSystemMessageById.mvc")
    fun getSystemMessageById(@Query("id") id: String, @Header("tokenId") access_token: String, @Header("linkIdComIdComName") linkIdComIdComName: String): Call<String>

}
