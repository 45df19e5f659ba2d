/*
 * Keeps the signed-in User both in memory and in a private SharedPreferences file, and shares it
 * app-wide through a lazily created singleton. saveUser replaces any earlier state and can persist
 * the user as JSON with the password blanked. getUser serves the in-memory user once a save has
 * happened; otherwise it parses the user again from preferences. clearLoginState wipes the whole
 * preferences file.
 */
package cn.com.syrabex.tripbus.manager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.bean.User

import com.google.gson.Gson

class LoginManager private constructor(context: Context) {
    private var mUser: User? = null
    private var isLogin: Boolean = false
    val mPreferences: SharedPreferences = context.getSharedPreferences("user_spf", Context.MODE_PRIVATE)

    fun getUser(): User? {
        return getCurrentUser(User::class.java)
    }

    val user: User? @JvmName("getUserProperty") get() = getUser()

    private fun getCurrentUser(clazz: Class<User>): User? {
        // Only saveUser sets this flag, so before any save, every call parses the stored JSON
        // again.
        if (isLogin) return mUser
        mUser = JsonUtils.parse(mPreferences.getString("user_spf", ""), clazz)
        if (mUser == null) {
            // When parsing yields null, a blank User is cached, so getUser returns non-null from
            // here.
            mUser = User("", "", false, "", "", "", "", "", "", ArrayList())
        }
        return mUser
    }

    fun isLogin(): Boolean {
        mUser = getUser()
        // Login is judged by a non-empty tokenId, not by the isLogin flag.
        return mUser != null && !TextUtils.isEmpty(mUser!!.tokenId)
    }

    private fun saveUser(user: User) {
        user.isLogin = true
        // Only the stored copy has the password blanked; the in-memory user keeps it.
        mPreferences.edit().putString("user_spf", Gson().toJson(user.copy(password = ""))).commit()
        mUser = user
        isLogin = true
    }

    fun saveUser(user: User, saveToDisk: Boolean) {
        // Clearing first drops the previous user even when the new one stays memory-only.
        clearLoginState()
        if (saveToDisk) {
            saveUser(user)
        } else {
            user.isLogin = true
            mUser = user
            isLogin = true
        }
    }

    fun clearLoginState() {
        mPreferences.edit().clear().commit()
        mUser = null
        isLogin = false
    }

    companion object {
        @Volatile
        private var instance: LoginManager? = null

        fun getInstance(context: Context): LoginManager {
            if (instance == null) {
                synchronized(LoginManager::class.java) {
                    if (instance == null) {
                        instance = LoginManager(context.applicationContext)
                    }
                }
            }

            return instance!!
        }
    }
}
