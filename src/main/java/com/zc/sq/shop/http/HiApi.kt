/*
 * Lazily creates one shared HiApi on Constants.BUS_URL. The JvmName keeps the property getter from
 * clashing with getInstance().
 */
package com.zc.sq.shop.http

import com.zc.sq.shop.Constants

class HiApi : BaseApi<HiService>(Constants.BUS_URL) {
    companion object {
        @get:JvmName("instance")
        val instance: HiApi by lazy { HiApi() }

        fun getInstance(): HiApi = instance
    }
}
