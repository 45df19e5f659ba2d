package com.zc.sq.shop.bean

/*
*
* 订单详情bean
* */
data class OrderDetailBean(
    val provinceName:String,
    val cityName:String,
    val countyName:String,
    val address:String,
    val dates:String,
    val id:String,
    val linkPersonnelName:String,
    val mobileTel1:String,
    val number:String,
    val orderState:String,
    val orderType:Int,
    val remark:String,
    val shopOrderDetails:List<ShopOrderDetail>,
    val sumBalanceMoney:String,
    val sumMoney:String,
    val sumTotalPoints:String,
    val sendTime :String,
    val freightCom:String,
    val freightComNumber:String,
    val freightComRemark:String
)
