package com.zc.sq.shop.bean

/** 积分明细 (one points log entry) */
data class DetailBean(val date: String = "", val points: String = "", val source: String = "")
