/*
 * Applies the same JSON routing as HICallback, but on code 2000 it hands onSuccess the "message"
 * string instead of "data". That suits calls whose result is a text notice. state 1 still passes
 * the whole JSON, code 1001 reports an error and then opens the login screen, and local error
 * codes 2, 3 and 4 mean a transport failure, bad JSON and an empty body.
 */
package com.zc.sq.shop.http;

import android.content.Intent;
import android.text.TextUtils;

import com.zc.sq.shop.application.App;
import com.zc.sq.shop.ui.login.AccountLoginActivity;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HIMessageCallback implements Callback<String> {
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null body, which is what Retrofit gives for non-2xx responses, counts as empty and is
        // reported as error 4.
        if (!TextUtils.isEmpty(response.body())) {
            try {
                JSONObject responseObj = new JSONObject(response.body());
                int code = responseObj.optInt("code");
                // optInt yields 0 for missing or non-numeric fields, so {"message":"x"} reaches
                // the final else as onError(call, 0, "x").
                int state = responseObj.optInt("state");
                if (code == 2000) {
                    // optString returns "" when "message" is absent, so onSuccess can receive an
                    // empty string.
                    onSuccess(call, responseObj.optString("message"));
                } else if (state == 1) {
                    onSuccess(call, responseObj.toString());
                } else if (code == 1001) {  //需要重新登录
                    onError(call, code, responseObj.optString("message"));
                    // This runs after onError, so the caller's error handling runs before the
                    // login screen is opened on a fresh task.
                    App.getContext().startActivity(new Intent(App.getContext(), AccountLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    onError(call, code, responseObj.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(call, 3, "解析数据出现错误！");
            }
        } else {
            onError(call, 4, "服务器返回数据错误！");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The subclasses are tested first: a SocketTimeoutException is also an IOException and
        // would otherwise get the generic network message.
        onError(call, 2, t == null ? "连接不上服务器！" :
                (t instanceof SocketTimeoutException ? "网络连接超时！" :
                        (t instanceof ConnectException ? "连接不上服务器，请检查网络链接！" :
                                (t instanceof IOException ? "网络出现问题，请稍后重试！" :
                                        "出现错误，请稍候重试！"))));
    }

    public abstract void onError(Call<String> call, int error, String eMessage);

    public abstract void onSuccess(Call<String> call, String response);
}
