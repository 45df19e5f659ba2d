package cn.com.syrabex.tripbus.base

import cn.com.syrabex.tripbus.ui.BasePresenter
import cn.com.syrabex.tripbus.ui.BaseView

interface BaseListContract {

    interface Presenter<S>: BasePresenter {

        fun initData(page:Int)
    }

    interface View<S> : BaseView<Presenter<S>> {

        fun initData(list:List<S>)

        fun setRefreshListener()

        fun loadComplete()

        fun setLoadMoreListener()

        fun setEmptyView()

        fun finishView(){}
    }
}
