/*
 * Holds one store's full record: contact details, coordinates, address, service content, business
 * start and end dates, and lists of licence and shop images.
 */
package com.zc.sq.shop.bean

/**
 * Every field is non-null and read-only; coordinates, dates and ids stay as strings and are not
 * parsed here.
 */
data class StoreInfoBean(
    val pointLng: String,
    val linkPersonnelName: String,
    val mobileTel: String,
    val serviceContentIds: String,
    val businessStartDate: String,
    val clientId: String,
    val serviceContent: String,
    val id: String,
    val num: String,
    val shopType: String,
    val pointLat: String,
    val address: String,
    val pointAddress: String,
    val clientName: String,
    val name: String,
    val businessEndDate: String,
    val finishSign: String,
    val LicenseImgs: List<LicenseImgsBean>,
    val shopImgs: List<ShopImgsBean>
)
