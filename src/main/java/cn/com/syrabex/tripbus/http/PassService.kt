/*
 * Declares a Retrofit POST login call: a LoginRequest body goes in, an Observable of the wrapped
 * String response comes out.
 */
package cn.com.syrabex.tripbus.http

import com.zc.sq.shop.base.BaseResponseEntity
import com.zc.sq.shop.bean.LoginRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface PassService {
    @POST("shop/login/appLogin.mvc")
    fun login(@Body request: LoginRequest): Observable<BaseResponseEntity<String>>
}
