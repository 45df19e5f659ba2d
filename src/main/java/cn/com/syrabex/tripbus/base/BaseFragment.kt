/*
 * Base fragment that takes its layout id from the subclass and its Context in onAttach, and copies
 * its arguments into mBundle in onCreate. Its view setup runs in a fixed order:
 * onBeforeCreateView, then inflation, then loading the API service and LoginManager, then the
 * restore hook, then initView. A single loading dialog is shared by showProgressDialog and
 * dismissProgressDialog and released in onDestroyView. Toast helpers and pushActivity calls all
 * use mContext or the host activity, and each pushActivity call slides in from the left.
 */
package cn.com.syrabex.tripbus.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.widget.CustomToast
import cn.com.syrabex.common.widget.LoadingDialog
import cn.com.syrabex.tripbus.manager.LoginManager
import com.zc.sq.shop.R
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

/**
 * Implements OnClickListener with an empty onClick, so subclasses can pass this as a click
 * listener and override only what they handle.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * 缓存bundle
     */
    protected var mBundle: Bundle? = null

    /**
     * Created on first showProgressDialog call and reused after that; nulled in onDestroyView, so
     * the next call builds a new one.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Assigned in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context
    protected lateinit var mInflater: LayoutInflater
    /**
     * Both stay null until onViewCreated, so they are usable from initView onward.
     */
    var mService: HiService? = null
    var mLoginManager: LoginManager? = null

    /**
     * 获取布局
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化view控件
     */
    protected abstract fun initView()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only assigned here, while onDestroyView clears it.
        mBundle = arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        onBeforeCreateView()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mService = HiApi.instance.apiService
        mLoginManager = LoginManager.getInstance(mContext)
        // Non-null only when the fragment is recreated, and restoring runs before initView so
        // initView sees restored state.
        if (savedInstanceState != null) {
            onRestartInstance(savedInstanceState)
        }
        initView()
    }

    override//在重绘view的时候，释放下，后面重新绘制，此方法中所有的view、控件，在onCreate中重新绘制了，这里释放下
    fun onDestroyView() {
        super.onDestroyView()
        mBundle = null
        // The dialog is dropped with the view so it does not outlive it; a later
        // showProgressDialog creates a fresh one.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * 如果Fragment Activity 被回收，恢复时调用
     */
    protected open fun onRestartInstance(bundle: Bundle) {}

    override fun onClick(v: View?) {}

    protected open fun initData() {}

    protected open fun onBeforeCreateView() {}

    fun showToast(message: String) {
        CustomToast.normal(mContext, message)
    }

    fun showInfoToast(message: String) {
        CustomToast.info(mContext, message)
    }

    fun showErrorToast(message: String) {
        CustomToast.error(mContext, message)
    }

    @JvmOverloads
    protected fun showProgressDialog(msg: String, @ColorInt color: Int = OutdatedUtils.getColor(mContext, R.color.base_text)) {
        // The first call builds the dialog as not cancelable; later calls reuse it and only update
        // the message and colour.
        if (progressDialog == null) {
            progressDialog = LoadingDialog(mContext)
            progressDialog!!.setMessage(msg)
            progressDialog!!.setCanceled(false)
            progressDialog!!.setMessageColor(color)
        } else {
            progressDialog!!.setMessage(msg)
            progressDialog!!.setMessageColor(color)
        }
        val activity = activity
        // If the host activity is gone or finishing, the text is updated but the dialog is not
        // shown.
        if (activity != null && !activity.isFinishing) {
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, normally the main thread.
     */
    private val mhandler = Handler()

    fun dismissProgressDialog() {
        // 捕获当前对话框，避免延迟执行时字段已被置空
        val dialog = progressDialog
        if (dialog != null) {
            if (dialog.isShowing) {
                // Dismisses after 200 ms and does nothing if the dialog is not showing when
                // called.
                mhandler.postDelayed({ dialog.dismiss() }, 200)
            }
        }
    }

    protected fun getEmptyView(message: String): View {
        // Inflated with no parent, so the view is detached and can be handed to something like an
        // adapter's empty view.
        val view = layoutInflater.inflate(R.layout.adapter_no_more, null)
        val emptyText = view.findViewById<TextView>(R.id.adapter_no_more_text)
        emptyText.text = message
        return view
    }

    /**
     * 跳转到指定的activity
     *
     * @param clazz
     */
    protected fun pushActivity(clazz: Class<*>) {
        startActivity(Intent(context, clazz))
        // The animation is skipped when the fragment has no host activity.
        activity?.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    /**
     * 跳转到指定的activity
     *
     * @param intent
     */
    protected fun pushActivity(intent: Intent) {
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    /**
     * 跳转到指定的activity
     *
     * @param intent
     */
    protected fun pushActivity(intent: Intent, code: Int) {
        // The result comes back to this fragment's onActivityResult with the given code.
        startActivityForResult(intent, code)
        activity?.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

}
