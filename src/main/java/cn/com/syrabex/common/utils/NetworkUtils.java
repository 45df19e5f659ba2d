/*
 * Reports whether Wi-Fi is connected, delegating to utilcode's NetworkUtils.
 */
package cn.com.syrabex.common.utils;

/** Network state. */
public class NetworkUtils {

    public static boolean isWifiConnected() {
        return com.blankj.utilcode.util.NetworkUtils.isWifiConnected();
    }
}
