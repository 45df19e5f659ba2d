package com.zc.sq.shop.http

import com.zc.sq.shop.application.App
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

// When the caller leaves them out, the token and company id headers are taken from App.
interface HiService {

    /**
     * 一键接单/保养
     * @param id
     * @param type
     */
    fun searchOneTireProtectJoin(
            id: String,
            type: String,
            status: String,
            keyword: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * 确认
     * @param id
     */
    fun affirmParFor(
            @Query("id") id: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * 领取
     * @param id
     */
    fun receive(@Query("id") id: String,
                @Header("access_token") access_token: String = App.getAccessToken(),
                @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * 通过id获取积分明细详情
     * @param id
     */
    fun getFindById(@Query("id") id: String,
                    @Header("access_token") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * stype 3 小程序消息(跳转) 4 APP 消息 5 小程序消息 6 详情（无跳转）9 系统推送
     * 获取系统消息列表
     * @param pageNo
     * @param type 1app 2小程序
     */
    fun getSystemMessageList(
            @Query("pageNo") pageNo: Int = 1,
            @Query("type") type: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 消息id 获取消息详情
     * @param id
     */
    fun getSystemMessageById(
            @Path("id") id: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取地址列表
     */
    fun getShopOrderAddresses(
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取省列表
     * @param pageNo
     */
    fun searchProvice(
            @Query("pageNo") pageNo: Int = 1,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取市列表
     * @param pageNo
     * @params parentId 地域id
     */
    fun searchCity(
            @Query("pageNo") pageNo: Int = 1,
            @Query("parentId") id: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取县列表
     * @param pageNo
     * @params parentId 地域id
     */
    fun searchCounty(
            @Query("pageNo") pageNo: Int = 1,
            @Query("parentId") id: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 保存新地址
     * @param id
     * @param name
     * @param phone
     * @param province 省
     * @param city 市
     * @param county 县
     * @param address 详细地址
     */
    fun saveShopAddress(
            @Field("id") id: String,
            @Field("name") name: String,
            @Field("phone") phone: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取地址列表详情
     * @param id 地址id
     */
    fun getShopAddressById(
            @Query("id") id: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 设置默认地址
     * @param id 地址id
     */
    fun updateShopAddressFirstSign(
            @Query("id") id: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 删除地址
     * @param id 地址id
     */
    fun deleteShopAddress(
            @Query("id") id: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 更改地址
     *
     * @param id
     * @param name
     * @param phone
     * @param province 省
     * @param city 市
     * @param county 县
     * @param address 详细地址
     */
    fun updateOrderAddress(
            @Field("id") id: String,
            @Field("name") name: String,
            @Field("phone") phone: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 查看报销详情
     * @param id
     */
    fun ShopCheckDetail(@Query("id") id: String,
                        @Header("tokenId") access_token: String = App.getAccessToken(),
                        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 查看报销详情
     * @param id
     */
    fun ShopFinish(@Query("id") id: String,
                   @Header("tokenId") access_token: String = App.getAccessToken(),
                   @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 查看配置页面
     * @param id
     *  "POS_RETURN_EXPLAIN";退货规则
     *  "POS_EXCHANGE_EXPLAIN";解释权规则
     *  "POS_SHOPPING_PRIVIEW";购物券说明
     */
    fun getShopSettingList(
            @Query("id") id: String,
            @Query("type") type: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取图片服务前缀
     * @param id 照片编号
     * @param type 0原图，1120宽 640 宽
     */
    fun getImages(
            @Query("id") id: String,
            @Query("type") type: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 报销——>提交附件
     * @param query
     */
    fun pagedQuery4Common1JSON(
            @Body query: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>


    /**
     * 查看报销详情
     * @param id
     */
    fun ShopCheckDetail2(@Query("id") id: String,
                         @Header("tokenId") access_token: String = App.getAccessToken(),
                         @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 提交报销申请
     * @param params
     */
    fun ShopCheckGet(
            @QueryMap params: Map<String, String>,
            @Header("tokenId") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 报销上传附件
     */
    @Multipart
    @POST("qiniu/upload")
    fun ShoploadPic(@Part("file") avatar: RequestBody,
                    @Header("tokenId") access_token: String = App.getAccessToken(),
                    @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取报销记录
     * @param pageNo
     * @param billNo
     */
    fun StoreList(
            @Query("pageNo") pageNo: Int = 1,
            @Query("billNo") goodsId: String = "",
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取报销记录详情
     * @param goodsId
     */
    fun StoreDetail(
            @Query("goodsId") goodsId: String,
            @Header("tokenId") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 分页获取视频列表
     * @param pageNo
     * */
    @GET("douYin/queryAuthorization")
    fun VideoList(
            @Query("openId") id: String,
            @Query("pageSize") type: String = "1",
            @Query("pageNo") pageNo: Int = 1,
            @Query("accessToken") keyword: String = "",
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取视频详情
     * @param id
     * @param type 0正式 1测试
     * */
    @GET("douYin/queryAuthorization")
    fun VideoDetail(
            @Query("openId") id: String,
            @Query("pageSize") type: String = "1",
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /**
     * 获取文章详情
     * @param id
     * */
    fun ArticalDetail(
            @Query("id") id: String,
            @Query("type") type: String = "0",
            @Header("tokenId") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取视频分类
     * @param type 1视频 2文章
     * */
    fun VideoCategory(
            @Query("type") type: String = "1",
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 添加阅读数
     * @param id articlesId
     * */
    fun AddViewContent(
            @Query("id") id: String,
            @Header("tokenId") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

    /**
     * 获取短信验证码
     * @param mobile 手机号
     * @param type BIND绑定手机号
     * */
    @GET("member/b/sms/sendVerificationCode")
    fun getCode(
            @Query("mobile") code: String,
            @Query("type") type: String = ""): Call<String>


    /**
     * 修改密码
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * */
    @FormUrlEncoded
    @POST("member/b/account/updatePwd")
    fun updatePwd(
            @Field("id") id: String,
            @Field("oldPassword") oldPassword: String,
            @Field("newPassword") newPassword: String,
            @Header("access_token") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()): Call<String>

}
