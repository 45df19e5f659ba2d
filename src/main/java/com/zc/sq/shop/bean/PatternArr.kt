package com.zc.sq.shop.bean

/*
*
* 版型数据返回
* */
data class PatternArr(
    val id:String,
    val name:String
)
