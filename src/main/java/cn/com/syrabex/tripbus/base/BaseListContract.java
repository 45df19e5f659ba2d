/*
 * Pairs a presenter that loads a numbered page with a view that receives that page's items, wires
 * refresh and load-more, and shows an empty state; finishView defaults to doing nothing.
 */
package cn.com.syrabex.tripbus.base;

import java.util.List;

import cn.com.syrabex.tripbus.ui.BasePresenter;
import cn.com.syrabex.tripbus.ui.BaseView;

public interface BaseListContract {

    interface Presenter<S> extends BasePresenter {

        void initData(int page);
    }

    interface View<S> extends BaseView<Presenter<S>> {

        void initData(List<S> list);

        void setRefreshListener();

        void loadComplete();

        void setLoadMoreListener();

        void setEmptyView();

        default void finishView() {}
    }
}
