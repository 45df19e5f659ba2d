package com.zc.sq.shop.http

import android.os.Build
import androidx.annotation.RequiresApi
import com.zc.sq.shop.application.App
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HiService {

    companion object {
        private const val platform = "android"
    }

    // 设置交易密码 isNew 1表示新建  changeBankNo更换银行卡号
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/mobileApiV3/vocationWallet/setTransPwd")
    operator fun get(
        @Query("mobilePhone") mobilePhone: String
        , @Query("bankCode") bankCode: String
        , @Query("bankNo") bankNo: String
        , @Query("bankCardDegree") bankCardDegree: String
        , @Query("bankCardType") bankCardType: String
        , @Query("msgCode") msgCode: String
        , @Query("transPwd") transPwd: String
        , @Query("accountName") accountName: String
        , @Query("isNew") isNew: String
        , @Query("changeBankNo") changeBankNo: String
        , @Query("bankName") bankName: String
        , @Query("cardId") cardId: String
        , @Header("tokenId") access_token: String
        , @Header("linkIdComIdComName") comId: String
    ): Call<String>

    /*
     * 登录
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @FormUrlEncoded
    @POST("/mobileApi/clientLogin")
    operator fun get(
        @Field("userName") account: String,
        @Field("password") password: String,
        @Field("platform") android: String,
        @Field("version") version: String,
        @Field("clientId") clientId: String
    ): Call<String>

    /*
     * 获取验证码
     */
    @GET("/jeecg/account/code")
    fun getCode(
        @Query("mobilePhone") mobilePhone: String,
        @Query("type") type: String,
        @Header("tokenId") access_token: String,
        @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    /*
     *APP推送 检查商户
     */
    @GET("/mobileApi/clientLoginGetMerId")
    fun clientLoginGetMerId(): Call<String>

    /*
     *APP推送 选择商户
     */
    @GET("/mobileApi/clientLoginSetMerId")
    fun clientLoginSetMerId(
        @Query("merId") mobilePhone: String
        , @Query("version") version: String
    ): Call<String>

    /*
     *获取会话
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/im/select")
    fun getIMActoken(
        @Header("tokenId") access_token: String
        , @Header("linkIdComIdComName") linkIdComIdComName: String
    )
            : Call<String>

    /*
  *获取会话信息
  */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/im/select/{name}?type=1")
    fun getIMActokenMess(
        @Path("name") path: String,
        @Header("tokenId") access_token: String
        , @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    /*
     *用户登录
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/account/login")
    fun login(

        @Query("mobilePhone") mobilePhone: String,
        @Query("password") password: String,
        @Query("type") type: String

    ): Call<String>

    /*
     *微信用户绑定手机号
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/wxSafe/bindPhone")
    fun bindPhone(
        @Query("mobilePhone") mobilePhone: String,
        @Query("msgCode") password: String,
        @Query("access_token") access_token: String,
        @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") type: String = App.getCompanyId()
    ): Call<String>

    /*
     *用户注册
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/account/register")
    fun register(
        @Query("mobilePhone") mobilePhone: String,
        @Query("password") password: String,
        @Query("realName") realName: String,
        @Query("msgCode") msgCode: String
    ): Call<String>

    /*
     *验证码
     */
    @GET("/jeecg/loginMsg/code")
    fun getCode2(
        @Query("mobilePhone") mobilePhone: String,
        @Query("type") mobilePhone1: String = ""
    ): Call<String>


    /*
     *改密码
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/loginMsg/setPassWordByOld")
    fun setPassWordByOld(
        @Query("password") msgCode: String
        , @Query("newPass") password: String
        , @Header("tokenId") tokenId: String = App.getAccessToken()
        , @Header("linkIdComIdComName") type: String = App.getCompanyId()
    ): Call<String>

    /*
     *本地修改密码：获取手机号
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/mobileApiV3/account/getMobilPhone4ModifyPassword")
    fun getMobilPhone4ModifyPassword(
        @Header("tokenId") tokenId: String = App.getAccessToken()
        , @Header("linkIdComIdComName") type: String = App.getCompanyId()
    ): Call<String>

    /*
     *忘记密码：获取手机号
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/mobileApiV3/account/getMobilPhone4ModifyPasswordByOut")
    fun getMobilPhone4ModifyPasswordByOut(
        @Query("userName") userName: String
        , @Header("tokenId") tokenId: String = App.getAccessToken()
        , @Header("linkIdComIdComName") type: String = App.getCompanyId()
    ): Call<String>

    /*
          *忘记密码发验证码
          */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/mobileApiV3/account/sendSmsByOut")
    fun sendSmsByOut(
        @Query("userName") userName: String
        , @Query("type") type: String
        , @Header("tokenId") tokenId: String = App.getAccessToken()
        , @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
             *检验忘记密码
             */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/mobileApiV3/account/setPassWordByOut")
    fun setPassWordByOut(
        @Query("userName") userName: String
        , @Query("password") password: String
        , @Query("oldPassword") oldPassword: String
        , @Query("msgCode") msgCode: String
        , @Header("tokenId") tokenId: String = App.getAccessToken()
        , @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    /*
     *我的客户
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/myCustomer/setPassWordByOld")
    fun MyCustomer(
        @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>


    /*
     *我的批发
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/myPiFa/setPassWordByOld")
    fun MyPiFa(
        @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *auth
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/base/getHeadInfoAll")
    fun getHeadInfoAll(
        @Header("tokenId") access_token: String
        , @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>


    // 版本升级
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/loginMsg/updata")
    fun getVersionUpdata(
        @Query("version") version: String,
        @Query("platform") platform: String
    ): Call<String>

    // 上报应用访问
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/loginMsg/uploadAppReportAccess")
    fun uploadAppReportAccess(): Call<String>


    /*
     *我的门店
     */
    @GET("/mobileApi/STORE/RT")
    fun StoreInfo
            (
            @Header("tokenId") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *我的门店
     */
    @GET("/mobileApi/STORE/RT1")
    fun StoreInfo2
            (
            @Header("tokenId") access_token: String = App.getAccessToken(),
            @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *提交店铺资料
     */
    @POST("/mobileApi/custStore/save")
    fun saveStore(
        @Body store: Map<*, *>
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *提交店铺资料
     */
    @GET("/mobileApi/custStore/commit")
    fun commitStore(
        @Query("id") id: String
        , @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *修改服务费
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/vocationWallet/UpdateStoreService")
    fun UpdateStoreService(
        @Query("ident") storeId: String,
        @Query("comNameStr") store: String,
        @Query("brand") address: String
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *修改店铺资料
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/vocationWallet/UpdateStoreAddress")
    fun UpdateStoreAddress(
        @Query("ident") storeId: String,
        @Query("comNameStr") store: String,
        @Query("contacts") address: String,
        @Query("provinceTree") area: String

        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *获取品牌
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/tirePriceQuote/GetBrandList")
    fun GetBrandList(
        @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *获取规格
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/tirePriceQuote/GetBusList")
    fun GetBusList(
        @Query("carTagId") carTagId: String,
        @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *获取车型
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/tirePriceQuote/GetBusTypeTbr")
    fun GetBusTypeTbr(
        @Query("busLineCode") busLineCode: String,
        @Query("busPattern") busPattern: String,

        @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *获取车型
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/tirePriceQuote/GetBusTypePcr")
    fun GetBusTypePcr(
        @Query("busLineCode") busLineCode: String,
        @Query("busPattern") busPattern: String,

        @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
*获取查询具体选择的车型
*/
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/tirePriceQuote/GetBusTypeListPcr")
    fun GetBusTypeListPcr(
        @Query("busPattern") busPattern: String,
        @Query("formatCode") formatCode: String,
        @Query("cust") cust: String,

        @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
    *获取查询具体选择的车型
    */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/tirePriceQuote/GetBusTypeListTbr")
    fun GetBusTypeListTbr(
        @Query("busPattern") busPattern: String,
        @Query("formatCode") formatCode: String,
        @Query("cust") cust: String,
        @Query("productCode") productCode: String,

        @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>
    /**
     *获取消息列表
     */
    @GET("/jeecg/advicereturn/AdviceList")
    fun AdviceList(
        @Query("pageNum") pageNum: Int
        , @Query("content") content: String = ""
        , @Query("reply") reply: String = ""
        , @Query("status") status: String = "2"
        , @Header("tokenId") tokenId: String = App.getAccessToken(),

        @Header("linkIdComIdComName") token: String = App.getCompanyId()

    ): Call<String>

    /*
     *获取消息详细信息
     */
    @GET("/jeecg/advicereturn/AdviceDetail")
    fun AdviceDetail(
        @Query("id") id: String = ""
        , @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *提交消息回复
     */
    @GET("/jeecg/advicereturn/AdviceReturnSubmit")
    fun AdvicereturnSubmit(
        @Query("id") id: String
        , @Query("question") status: String = ""
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *签到信息
     */
    @GET("/jeecg/userSign/SignQuery")
    fun SignQuery(
        @Query("year") year: String = ""
        , @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    /*
     *问题列表
     */
    @GET("/jeecg/qualiAccess/ObjList")
    fun QuestionList(
        @Query("pageNo") id: Int = 1,
        @Query("name") id1: String = ""
        , @Query("type") id2: String = "3"
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *问答列表
     */
    @GET("/jeecg/qualiAccess/PersonProblemList")
    fun QuestionAnswerList(
        @Query("name") id1: String = ""
        , @Query("platform") id2: String = HiService.Companion.platform
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
        *答案详情
        */
    @GET("/jeecg/qualiAccess/PersonProblemListLook")
    fun QuestionAnswerListLook(
        @Query("id") id1: String = ""
        , @Query("platform") id2: String = HiService.Companion.platform
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *提交问答
     */
    @FormUrlEncoded
    @POST("/jeecg/qualiAccess/PerProAnsService")
    @RequiresApi(Build.VERSION_CODES.FROYO)
    fun submitQuesition(
        @FieldMap map: Map<*, *>
        , @Field("ant") ant: String = ""
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>

    /*
     *我的服务内容
     */
    @GET("/jeecg/serveContent/ServeContentList")
    fun ServeContentList(
        @Query("pageNo") pageNo: Int = 1,
        @Query("name") name: String = ""
        , @Header("tokenId") access_token: String = App.getAccessToken(),
        @Header("linkIdComIdComName") linkIdComIdComName: String = App.getCompanyId()
    ): Call<String>

    // 同意服务协议
    @RequiresApi(Build.VERSION_CODES.FROYO)
    @GET("/jeecg/baseAdress/agreeClause")
    fun agreeClause(
        @Header("tokenId") access_token: String,
        @Header("linkIdComIdComName") linkIdComIdComName: String
    ): Call<String>

    /*
     *查询仓库所在省份
     */
    @GET("/jeecg/userSign/QueryWarehouseProvinces")
    fun XunShopList(
        @Query("name") id: String = ""
        , @Query("areaTree") id1: String = ""
        , @Header("tokenId") tokenId: String = App.getAccessToken(),
        @Header("linkIdComIdComName") token: String = App.getCompanyId()
    ): Call<String>




}
