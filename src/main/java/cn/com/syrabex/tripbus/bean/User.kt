/*
 * Holds a user's credentials, login flag, token, phone, company ids and operator link data as
 * mutable fields.
 */
package cn.com.syrabex.tripbus.bean

data class User(var username: String, var password: String, var isLogin: Boolean = false, var tokenId: String = "", var phone: String = "", var companyId: String = "", var currentOperatorComId: String = "", var currentOperatorlinkId: String = "", var currentOperatorlinkMain: String = "", val linkIdComIdComName: MutableList<String>)
