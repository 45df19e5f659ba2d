/*
 * Sends the login request through the shared PassService and defines a listener whose default
 * error handler turns a throwable into a toast. login passes the raw response or error to a
 * PassCallback, which decides between success and error. OnResultListener.onError picks a fixed
 * message by exception type, falls back to the throwable's own text, then shows it as an error
 * toast.
 */
package com.zc.sq.shop.http

import cn.com.syrabex.common.BaseApplication
import cn.com.syrabex.common.widget.CustomToast
import cn.com.syrabex.tripbus.http.PassApi
import cn.com.syrabex.tripbus.http.PassService

import com.google.gson.JsonSyntaxException
import com.zc.sq.shop.bean.LoginRequest

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import retrofit2.HttpException

object DataUtils {

    /**
     * Read once when the object is first used, then shared by every call here.
     */
    val API_SERVICE: PassService = PassApi.instance.apiService

    /**
     * 登录
     *
     * @param request
     * @param listener
     */
    fun login(request: LoginRequest, listener: PassCallback<String>) {
        // Success goes to onResponse, which checks the response code; any error goes to onFailure,
        // which turns it into a message for onError.
        API_SERVICE.login(request)
                .compose(ThreadFromUtils.defaultSchedulers())
                .subscribe({ baseResponseEntity -> listener.onResponse(baseResponseEntity) }
                ) { listener.onFailure(it) }
    }

    /**
     *
     * 有结果回调
     *
     * @param <T>
     */
    interface OnResultListener<T> {

        /**
         * 失败回调
         *
         * @param throwable 失败参数
         */
        fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            var reason = throwable.localizedMessage ?: ""
            // Order matters: SocketTimeoutException and ConnectException are both IOException
            // subclasses, so they must be tested before IOException or the general network text
            // would win.
            reason =
                    if (throwable is SocketTimeoutException) {
                        "网络连接超时！"
                    } else if (throwable is ConnectException) {
                        "连接不上服务器，请检查网络链接！"
                    } else if (throwable is IOException) {
                        "网络故障，请稍候重试！"
                    } else if (throwable is HttpException) {
                        "网络出现异常，请稍候重试！"
                    } else if (throwable is JsonSyntaxException) {
                        "数据解析出现错误！"
                    } else {
                        // Other throwables keep their localized message, or an empty string if it
                        // was null.
                        reason
                    }
            if (reason.isEmpty()) {
                reason = "出现错误，请稍候重试！"
            }
            // Keeps only the text before the first '['; for example "Server busy [7]" becomes
            // "Server busy ".
            if (reason.contains("[")) {
                val idx = reason.indexOf("[")
                reason = reason.substring(0, idx)
            }
            CustomToast.error(BaseApplication.getContext(), reason)
        }

        /**
         * 成功回调
         *
         * @param result bean类
         */
        fun onSuccess(result: T)

    }
}
