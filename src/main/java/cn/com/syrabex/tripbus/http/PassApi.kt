/*
 * Builds a PassService client for one fixed base URL, anew on each access.
 */
package cn.com.syrabex.tripbus.http

import com.zc.sq.shop.http.BaseApi

class PassApi private constructor() : BaseApi<PassService>("http://shop-server.example:2605/") {
    companion object {
        val instance: PassApi
            get() = PassApi()
    }
}
