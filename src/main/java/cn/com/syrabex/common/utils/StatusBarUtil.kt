package cn.com.syrabex.common.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Status bar colour and dark status-bar icons (the Android M way, type 3). */
object StatusBarUtil {

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, @ColorRes colorId: Int) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }

    /** Turns the status-bar icons dark; returns the type used (3), or 0 where that is not possible. */
    @JvmStatic
    fun StatusBarLightMode(activity: Activity?): Int {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0
        StatusBarLightMode(activity, 3)
        return 3
    }

    @JvmStatic
    fun StatusBarLightMode(activity: Activity?, type: Int) {
        if (type != 3 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
