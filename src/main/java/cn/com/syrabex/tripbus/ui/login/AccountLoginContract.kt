/*
 * Pairs the login screen's view callbacks with a presenter that performs the login; each side
 * reaches the other through BaseView's setPresenter.
 */
package cn.com.syrabex.tripbus.ui.login

import cn.com.syrabex.tripbus.bean.User
import cn.com.syrabex.tripbus.ui.BasePresenter
import cn.com.syrabex.tripbus.ui.BaseView

/**
 * 登录界面的控制器
 */
interface AccountLoginContract {

    interface View : BaseView<Presenter> {

        /**
         * 登录前更新视图
         */
        fun onBeforeLogin()

        /**
         * 登录成功
         */
        fun loginSuccess(user: User)

        /**
         * 登录失败
         */
        fun loginFailure()
    }

    interface Presenter : BasePresenter {

        /**
         * 登录
         * @param phone 电话
         * @param pass 密码
         */
        fun login(fromwhere: String, appVersion: String, phone: String, pass: String)
    }
}
