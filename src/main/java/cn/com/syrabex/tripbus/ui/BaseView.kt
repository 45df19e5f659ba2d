package cn.com.syrabex.tripbus.ui

/**
 * T is the presenter type this view gets bound to.
 */
interface BaseView<T> {

    /**
     * 设置Presenter
     * @param presenter
     */
    fun setPresenter(presenter: T)

    /**
     * 吐司消息
     * @param message
     */
    fun showToast(message: String)

}
