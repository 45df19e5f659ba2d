// Stand-in for JPush JPushInterface: no push service to register with.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) { }
}
