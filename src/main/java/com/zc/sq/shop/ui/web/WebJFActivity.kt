/*
 * Reuses the common web screen with a fixed title and a URL that carries the current access token
 * as tokenId.
 */
package com.zc.sq.shop.ui.web

import com.zc.sq.shop.Constants
import com.zc.sq.shop.application.App

/** 积分交易：登录用户的积分交易页。 */
class WebJFActivity : WebCommonActivity() {

    override val pageTitle: String
        get() = "积分交易"

    override val pageUrl: String
        get() = Constants.News_URL + "h5/integralDeal.html?tokenId=" + App.getAccessToken()
}
