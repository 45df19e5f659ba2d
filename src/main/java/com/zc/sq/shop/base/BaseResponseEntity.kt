package com.zc.sq.shop.base

import com.google.gson.annotations.SerializedName

/** The JSON envelope of the PassApi calls: code, message and payload. */
data class BaseResponseEntity<T>(
    val code: String = "",
    @SerializedName(value = "msg", alternate = ["message"]) val msg: String? = null,
    val data: T? = null
)
