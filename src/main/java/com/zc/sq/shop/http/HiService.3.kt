package com.zc.sq.shop.http

import com.zc.sq.shop.application.App
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HiService {

    @POST("mt3/agentPC/shopAboutMe/getSystemMessageList.mvc")
    fun getSystemMessageList(@Query("pageNo") pageNo: Int,
                             @Query("isReadSign") isReadSign: String,
                             @Header("tokenId") access_token: String,
                             @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @GET("shop/compositeXcxTireprotectJoin/getTireProtectJoinList.mvc")
    fun getTireProtectJoinList(@Query("pageNo") pageNo: Int,
                               @Query("status") status: String,
                               @Query("sendStatus") sendStatus: String,
                               @Query("number") number: String,
                               @Query("startDates1") startDates1: String,
                               @Query("startDates2") startDates2: String,
                               @Query("registrationMark") registrationMark: String,
                               @Header("tokenId") access_token: String,
                               @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    /**门店首页 */
    @POST("shop/home/findHomeInfos.mvc")
    fun home(@Header("tokenId") access_token: String = App.getAccessToken(),
             @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    @POST("shop/home/findShopSellInfo.mvc")
    fun homeTop(@Header("tokenId") access_token: String = App.getAccessToken(),
                @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    @POST("shop/login/appLogin.mvc")
    fun login(@Query("fromWhere") fromWhere: String,
              @Query("appVersion") appVersion: String,
              @Query("username") username: String,
              @Query("password") password: String
    ): Call<String>

    @POST("shop/login/appLogin.mvc")
    fun loginSms(@Query("fromWhere") fromWhere: String,
                 @Query("appVersion") appVersion: String,
                 @Query("phone") phone: String,
                 @Query("verCode") verCode: String
    ): Call<String>

    @Multipart
    @POST("shop/shopNewApply/saveImage.mvc")
    fun newShopuploadPic(@Part("file\"; filename=\"avatar.jpg") avatar: RequestBody,
                         @Header("tokenId") access_token: String,
                         @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("WorkflowCommonAction.do?method=pagedQuery4Common1JSON")
    fun pagedQuery4Common1JSON(@Query("processInstanceId") processInstanceId: String,
                               @Header("tokenId") access_token: String,
                               @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @GET("shop/ClientGuarantessApplyPcr/searchOne.mvc")
    fun queryShouHou(@Query("id") id: String,
                     @Header("tokenId") access_token: String,
                     @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/compositeXcxTireprotectJoin/receive.mvc")
    fun receive(@Query("id") id: String,
                @Header("tokenId") access_token: String,
                @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @Multipart
    @POST("shop/roadShowInfo/saveImg.mvc")
    fun saveRoadPic(@Part("imgData") imgData: String,
                    @Query("id") id: String,
                    @Header("tokenId") access_token: String,
                    @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("mt3/agentPC/shopIntegralMall/saveShopAddress.mvc")
    fun saveShopAddress(@Query("mobileTel1") mobileTel1: String,
                        @Query("address") address: String,
                        @Query("provinceId") provinceId: String,
                        @Query("cityId") cityId: String,
                        @Query("countyId") countyId: String,
                        @Query("linkPersonnelName") linkPersonnelName: String,
                        @Query("firstSign") firstSign: String,
                        @Header("tokenId") access_token: String,
                        @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/ClientGuarantessApplyPcr/save.mvc")
    fun saveShouHou(@QueryMap params: Map<String, String>,
                    @Header("tokenId") access_token: String,
                    @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/clientSecondClientCheck/save.mvc")
    fun saveStore(@QueryMap params: Map<String, String>,
                  @Header("tokenId") access_token: String,
                  @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @Multipart
    @POST("shop/visitInfo/saveImg.mvc")
    fun saveuploadPic(@Part("imgData") avatar: String,
                      @Query("year") year: String,
                      @Query("month") month: String,
                      @Query("lng") lng: String,
                      @Query("lat") lat: String,
                      @Query("address") address: String,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("mt3/agentPC/shopInfo/searchCity.mvc")
    fun searchCity(@Query("pageNo") pageNo: Int,
                   @Query("provinceId") provinceId: String,
                   @Header("tokenId") access_token: String,
                   @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("mt3/agentPC/shopInfo/searchCounty.mvc")
    fun searchCounty(@Query("pageNo") pageNo: Int,
                     @Query("cityId") cityId: String,
                     @Header("tokenId") access_token: String,
                     @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("/SystemVersionUpdateInfoAction.do?method=searchOneRecord4App")
    fun searchOneRecord4App(@Query("systemSign") systemSign: String,
                            @Query("isRead") isRead: String,
                            @Header("tokenId") access_token: String,
                            @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @GET("shop/compositeXcxTireprotectJoin/searchOneTireProtectJoin.mvc")
    fun searchOneTireProtectJoin(@Query("id") id: String,
                                 @Query("status") status: String,
                                 @Query("sendStatus") sendStatus: String,
                                 @Query("viewType") viewType: String,
                                 @Header("tokenId") access_token: String,
                                 @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("mt3/agentPC/shopInfo/searchProvice.mvc")
    fun searchProvice(@Query("pageNo") pageNo: Int,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @GET("PhoneClientGuarantessApplyPcrAction.do?method=listGoods")
    fun selectGoods(@Query("pageNo") pageNo: Int,
                    @Query("name") name: String,
                    @Query("tagId") tagId: String,
                    @Header("tokenId") access_token: String,
                    @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/login/sendSmsByOut.mvc")
    fun sendSmsByOut(@Query("phone") phone: String,
                     @Query("setPassWordSign") setPassWordSign: String,
                     @Header("tokenId") access_token: String,
                     @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/login/setPassWordByOld.mvc")
    fun setPassWordByOld(@Query("oldPassword") oldPassword: String,
                         @Query("password") password: String,
                         @Header("tokenId") access_token: String,
                         @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/login/setPassWordByOut.mvc")
    fun setPassWordByOut(@Query("username") username: String,
                         @Query("phone") phone: String,
                         @Query("password") password: String,
                         @Query("verCode") verCode: String,
                         @Header("tokenId") access_token: String,
                         @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/ClientGuarantessApplyPcr/cancelFinish.mvc")
    fun shouhouCancel(@Query("id") id: String,
                      @Query("comPersonnelSign") comPersonnelSign: String,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/ClientGuarantessApplyPcr/invalidate.mvc")
    fun shouhouDelete(@Query("id") id: String,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @Multipart
    @POST("shop/ClientGuarantessApplyPcr/saveImage.mvc")
    fun shouhouuploadPic(@Part("file\"; filename=\"avatar.jpg") avatar: RequestBody,
                         @Query("id") id: String,
                         @Header("tokenId") access_token: String,
                         @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @GET("shop/ClientGuarantessApplyPcr/speedLevelList.mvc")
    fun speedLevelList(@Query("pageNo") pageNo: Int,
                       @Query("name") name: String,
                       @Header("tokenId") access_token: String,
                       @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("mt3/agentPC/agentPCQuestionnaire/questionnaireSub.mvc")
    fun submitQuesition(@QueryMap params: Map<String, String>,
                        @Query("operation") operation: String,
                        @Header("tokenId") access_token: String,
                        @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/ClientGuarantessApplyPcr/finish.mvc")
    fun submitShouHou(@Query("id") id: String,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("mt3/agentPC/shopIntegralMall/updateOrderAddress.mvc")
    fun updateOrderAddress(@Query("id") id: String,
                           @Query("provinceName") provinceName: String,
                           @Query("cityName") cityName: String,
                           @Query("countyName") countyName: String,
                           @Query("address") address: String,
                           @Query("linkPersonnelName") linkPersonnelName: String,
                           @Query("mobileTel") mobileTel: String,
                           @Header("tokenId") access_token: String,
                           @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/login/setPassWord.mvc")
    fun updatePwd(@Query("phone") phone: String,
                  @Query("password") password: String,
                  @Query("verCode") verCode: String,
                  @Header("tokenId") access_token: String,
                  @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("mt3/agentPC/shopIntegralMall/updateShopAddressFirstSign.mvc")
    fun updateShopAddressFirstSign(@Query("id") id: String,
                                   @Header("tokenId") access_token: String,
                                   @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @POST("shop/ClientGuarantessApplyPcr/update.mvc")
    fun updateShouHou(@QueryMap params: Map<String, String>,
                      @Header("tokenId") access_token: String,
                      @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    @Multipart
    @POST("mt3/agentPC/shopAboutMe/appUploadLeaveWordFile.mvc")
    fun uploadPic(@Part("imgData") avatar: String,
                  @Header("tokenId") access_token: String = App.getAccessToken(),
                  @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    @Multipart
    @POST("mt3/agentPC/agentPCQuestionnaire/appUploadFile.mvc")
    fun uploadPicQuestion(@Part("imgData") avatar: String,
                          @Header("tokenId") access_token: String = App.getAccessToken(),
                          @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

}
