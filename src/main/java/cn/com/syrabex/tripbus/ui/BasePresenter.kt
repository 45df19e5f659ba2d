/*
 * Contract for presenters: start() initialises the data.
 */
package cn.com.syrabex.tripbus.ui

interface BasePresenter {

    /**
     * 初始化数据
     */
    fun start()
}
