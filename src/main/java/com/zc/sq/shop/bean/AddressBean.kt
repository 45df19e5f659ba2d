/*
 * Mutable record of region names, street address, contact, phone and points text.
 */
package com.zc.sq.shop.bean

data class AddressBean(
    var provinceName: String,
    var cityName: String,
    var countyName: String,
    var address: String,
    var canUsePoints: String,
    var linkPersonnelName: String,
    var mobileTel1: String
)
