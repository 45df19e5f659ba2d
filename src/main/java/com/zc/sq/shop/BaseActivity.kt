/*
 * Base activity that the app's screens extend. onCreate checks App.APP_STATUS and either
 * relaunches MainActivity or registers the activity with HiActivityStack. In the second case it
 * also fetches shared services, then calls the subclass hooks beforeSetContentView, getLayoutId
 * and initView in that order. The instance then owns a reusable loading dialog, toolbar setup,
 * slide-animation navigation helpers and a one-shot AMap location request whose listener
 * dispatches to overridable success and failure callbacks. Resource lookups are pinned to a font
 * scale of 1.0, and on API 26 translucent or floating windows are kept from changing orientation.
 */
package com.zc.sq.shop

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import cn.com.syrabex.common.HiActivityStack
import cn.com.syrabex.common.utils.AppUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.log.HILog
import cn.com.syrabex.common.widget.CustomToast
import cn.com.syrabex.common.widget.LoadingDialog
import cn.com.syrabex.tripbus.manager.LoginManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.zc.sq.shop.application.App
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService
import com.zc.sq.shop.ui.main.MainActivity
import kotlin.jvm.JvmOverloads

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /*加载中*/
    private var progressDialog: LoadingDialog? = null

    /**
     * Filled only in onCreate's normal branch; while it is null, hideSoftKeyboard does nothing.
     */
    var inputMethodManager: InputMethodManager? = null

    /**
     * Assigned only when App.APP_STATUS is normal at creation; until then this lateinit is
     * uninitialized, as is mContext.
     */
    protected lateinit var mActivity: Activity

    lateinit var mContext: Context
        protected set
    /**
     * Handler() binds to the looper of the thread that constructs the activity, and is used only
     * to delay dialog dismissal.
     */
    private val mhandler = Handler()

    var mService :HiService?=null

    var mLoginManager: LoginManager? = null

    /**
     * app启动保护，跳转至MainActivity
     */
    open fun protectApp() {
        // Passes the current App.APP_STATUS to MainActivity under KEY_HOME_ACTION; in this path
        // the current activity sets no layout.
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(Constants.KEY_HOME_ACTION, App.APP_STATUS)
        startActivity(intent)
    }

    /**
     * Runs after the shared fields are set and just before setContentView, so window features that
     * must precede content can be requested here.
     */
    open fun beforeSetContentView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // hook for 8.0 only
        if (Build.VERSION.SDK_INT == 26) {
            // Only translucent or floating windows get fixOrientation, and it runs before
            // super.onCreate.
            if (AppUtils.isTranslucentOrFloating(this)) {
                AppUtils.fixOrientation(this)
            }
        }
        super.onCreate(savedInstanceState)
        // Only APP_STATUS_NORMAL sets up fields and content; APP_STATUS_KILLED redirects to
        // MainActivity, and any other value leaves the activity without a layout.
        when (App.APP_STATUS) {
            App.APP_STATUS_KILLED -> protectApp()
            App.APP_STATUS_NORMAL -> {
                mActivity = this
                mContext = this
                HiActivityStack.getInstance().addActivity(mActivity)
                mLoginManager = LoginManager.getInstance(mContext)
                inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                mService=HiApi.getInstance().apiService
                // Order matters: beforeSetContentView, then the layout from getLayoutId, then
                // initView, so initView can find views and use mService and mLoginManager.
                beforeSetContentView()
                setContentView(getLayoutId())
                initView(savedInstanceState)
            }
            else -> {
            }
        }
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Clears the toolbar's own title and subtitle so that only a separate title view set through
     * setToolBarTitle shows text. When isShowBacking is true, the backRes icon routes clicks to
     * onTitleBack.
     */
    protected fun initActionBar(mToolbar: Toolbar, @DrawableRes backRes: Int, changeStatus: Boolean = true) {
        mToolbar.title = ""
        mToolbar.subtitle = ""
        mToolbar.isEnabled = true
        setSupportActionBar(mToolbar)
        val toolBar = supportActionBar
        if (isShowBacking) {
            toolBar?.setDisplayHomeAsUpEnabled(true)
            mToolbar.setNavigationIcon(backRes)
            mToolbar.setNavigationOnClickListener { onTitleBack() }
        } else {
            toolBar?.setDisplayHomeAsUpEnabled(false)
        }
        // The status bar is recolored to colorPrimary only on API 21 and later, and only when
        // changeStatus is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (changeStatus) {
                StatusBarUtil.setStatusBarColor(mActivity, R.color.colorPrimary)
                StatusBarUtil.StatusBarLightMode(mActivity, StatusBarUtil.StatusBarLightMode(mActivity))
            }
        }
    }

    /**
     * Read once while initActionBar runs; subclasses return false to get a toolbar without the up
     * arrow.
     */
    open val isShowBacking: Boolean
        get() = true

    /**
     * Hardware back (onBackPressed) and the toolbar arrow both end here, so overriding this
     * changes both paths.
     */
    open fun onTitleBack() {
        hideSoftKeyboard()
        popActivity()
    }

    override fun onBackPressed() {
        onTitleBack()
    }

    /**
     * A null view is ignored, so screens without a title view can call this unconditionally.
     */
    fun setToolBarTitle(mToolbarTitle: TextView?, title: CharSequence) {
        if (mToolbarTitle != null) mToolbarTitle.text = title
    }

    fun setToolBarTitle(mToolbarTitle: TextView, @StringRes resId: Int) {
        val title = getString(resId)
        setToolBarTitle(mToolbarTitle, title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving its window. The activity is then passed
        // to HiActivityStack.finishActivity, pairing the addActivity call in onCreate.
        progressDialog?.dismiss()
        hideSoftKeyboard()
        HiActivityStack.getInstance().finishActivity(this)
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyboard() {
        // Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view has
        // focus, since hiding needs the focused view's window token.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus != null)
                inputMethodManager?.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    fun showToast(message: String) {
        CustomToast.normal(mContext, message)
    }

    override fun onPause() {
        super.onPause()
        hideSoftKeyboard()
    }
    fun showInfoToast(message: String) {
        CustomToast.info(mContext, message)
    }
    fun showErrorToast(message: String) {
        CustomToast.error(mContext, message)
    }

    /**
     * 显示加载动画
     */
    @JvmOverloads
    fun showProgressDialog(msg: String, @ColorInt color: Int = OutdatedUtils.getColor(mContext, R.color.base_text)) {
        // The first call builds the dialog as non-cancelable; later calls only update the message
        // and color on the same instance.
        if (progressDialog == null) {
            progressDialog = LoadingDialog(mContext)
            with(progressDialog!!){
                setMessage(msg)
                setCanceled(false)
                setMessageColor(color)
            }

        } else {
            progressDialog!!.setMessage(msg)
            progressDialog!!.setMessageColor(color)
        }
        // The dialog is shown only while the app's process is in the foreground and is never shown
        // twice; otherwise only its text changes.
        if (isOnForeground()) {
            if (!progressDialog!!.isShowing) progressDialog!!.show()
        }
    }

    /**
     * 结束加载动画
     */
    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            // The isShowing check happens now, while the dismiss itself runs 200 ms later on
            // mhandler.
            mhandler.postDelayed({ progressDialog!!.dismiss() }, 200)
        }
    }

    /**
     * Inflates adapter_no_more without a parent and returns that detached view with its text set
     * to message.
     */
    protected fun getEmptyView(message: String):View{
        val view = layoutInflater.inflate(R.layout.adapter_no_more, null)
        val textView = view.findViewById<TextView>(R.id.adapter_no_more_text)
        textView.text = message
        return view
    }

    /**
     * Scans the running processes for one named like the package with IMPORTANCE_FOREGROUND; a
     * null process list counts as background. For example, with the app behind another app, the
     * importance is not foreground and the method returns false.
     */
    protected fun isOnForeground(): Boolean {
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

    override fun onClick(v: View?) {}
    /*避免系统字体改变，而导致页面UI错乱*/
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources calls the getResources override below, which resets a non-default font
        // scale to 1.0 before the superclass handles the change.
        if (newConfig.fontScale != 1.toFloat())
        //非默认值
            resources
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 退出当前activity，调用gc方法进行垃圾回收
     */
    fun popActivity() {
        // finish is followed by the right-slide animation pair, mirroring the left-slide pair used
        // by pushActivity and startActivity.
        finish()
        System.gc()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }

    /**
     * 进入下一个activity
     */
    fun pushActivity(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    /**
     * 进入下一个activity，带请求码
     */
    fun pushActivity(i: Intent, code: Int) {
        // Same transition as pushActivity(Intent); the result comes back through onActivityResult
        // with code.
        startActivityForResult(i, code)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    /**
     * 通用启动组件
     */
    protected fun startActivity(clazz: Class<*>) {
        // Builds an explicit Intent from mContext, so it needs the normal startup branch to have
        // run.
        startActivity(Intent(mContext, clazz))
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    /*兼容Android 8.0 系统问题*/
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Requests are dropped on API 26 for translucent or floating windows, matching the check
        // in onCreate; all other requests reach the superclass.
        if (Build.VERSION.SDK_INT == 26 && AppUtils.isTranslucentOrFloating(this)) {
            HILog.i("avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /*避免系统字体改变，而导致页面UI错乱*/
    override fun getResources(): Resources {
        // Every resource lookup passes here. A fontScale other than 1.0, say 1.3 from system
        // settings, is overwritten to 1.0 and pushed back with updateConfiguration, so sp sizes
        // render as at the default scale.
        val res: Resources? = super.getResources()
        val cfg = res?.configuration
        if (cfg != null && cfg.fontScale != 1.toFloat()) {
            cfg.fontScale = 1.toFloat()
            res?.updateConfiguration(cfg, res.displayMetrics)
        }
        return res!!
    }

    /*高德地图信息*/
    protected var mLocationClient: AMapLocationClient? = null
    /**
     * One option object is shared by every initLocation call and reconfigured each time.
     */
    private val mLocationOption: AMapLocationClientOption = AMapLocationClientOption()

    /**
     * 高德地图定位监听器
     */
    private val mLocationListener = AMapLocationListener { amapLocation ->
        if (amapLocation != null) {
            // Code 0 goes to onLocationSuccess; any other code goes to onLocationFailure with the
            // SDK's error text. A null location is ignored.
            if (amapLocation.errorCode == 0) {
                onLocationSuccess(amapLocation)
            } else {
                onLocationFailure(amapLocation.errorCode, amapLocation.errorInfo)
            }
        }
    }

    /**
     * 定位成功的回调
     */
    open fun onLocationSuccess(location: AMapLocation) {

    }

    /**
     * 定位失败的回调
     */
    open fun onLocationFailure(code: Int, info: String) {
        // Default handling closes any loading dialog and shows a fixed error toast; subclasses
        // override this to act on code and info.
        dismissProgressDialog()
        showErrorToast("对不起，定位失败！")
    }

    //高德地图 单次高精度定位
    protected fun initLocation() {
        // Each call creates a new client and replaces mLocationClient. The listener is attached
        // before the options and startLocation, so the result reaches mLocationListener.
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // With isOnceLocation set, the client reports one result and stops; isNeedAddress asks for
        // address fields in that result.
        mLocationOption.isOnceLocation = true
        mLocationOption.isNeedAddress = true
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }
}
