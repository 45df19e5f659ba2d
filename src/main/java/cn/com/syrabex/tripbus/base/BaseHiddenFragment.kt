/*
 * Calls initData when a show/hide fragment becomes visible, but only on the first unhide after
 * each view creation.
 */
package cn.com.syrabex.tripbus.base

import android.os.Bundle
import android.view.View

abstract class BaseHiddenFragment : BaseFragment() {

    /**
     * 视图是否已创建
     */
    private var isViewCreate: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreate = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreate = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (isViewCreate) {
                // The flag is cleared before loading, so repeated hide/show does not reload until
                // the view is created again.
                isViewCreate = false
                initData()
            }
        }
    }
}
