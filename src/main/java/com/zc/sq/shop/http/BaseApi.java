/*
 * A generic Retrofit wrapper meant to be subclassed with a concrete service interface, for example
 * class X extends BaseApi<Service>. The constructor builds an OkHttp client with three
 * interceptors, then a Retrofit instance with a String converter, a Gson converter and an RxJava2
 * call adapter. It then creates the service for the subclass's type argument through reflection.
 * Logging shows full bodies in debuggable builds and nothing otherwise.
 */
package com.zc.sq.shop.http;

import android.content.pm.ApplicationInfo;

import com.zc.sq.shop.application.App;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BaseApi<T> {
    /**
     * Both values are in milliseconds: 15 s to connect, 30 s to read and to write.
     */
    private final static int CONNECT_TIME_OUT = 15 * 1000;
    private final static int READ_TIME_OUT = 30 * 1000;
    private T mApiService;

    /**
     * App.getInstance() must already be set by App.onCreate, because its ApplicationInfo is read
     * here.
     */
    public BaseApi(String baseUrl){
        //日志显示级别
        HttpLoggingInterceptor.Level level = (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(level);

        // addHeader appends rather than replaces, so a request that already has a Content-Type
        // header ends up carrying both.
        Interceptor addInterceptor = chain -> {
            Request request = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json").build();
            return chain.proceed(request);
        };
        // A per-request "urlName" header redirects the call to another server. Only the scheme,
        // host and port come from the header's first value; the path and query of the original URL
        // are kept. The header is removed so it is never sent.
        Interceptor urlInterceptor = chain -> {
            //获取原请求
            Request request = chain.request();
            HttpUrl originalHttpUrl = request.url();
            Request.Builder builder = request.newBuilder();
            //获取request中的头
            List<String> headers = request.headers("urlName");
            //如果有头
            if (headers != null && headers.size() > 0) {
                //先将这个头从builder中移除
                builder.removeHeader("urlName");
                HttpUrl mUrl = HttpUrl.parse(headers.get(0));
                //重建新的HttpUrl，修改需要修改的url部分
                HttpUrl newFullUrl = originalHttpUrl
                        .newBuilder()
                        .scheme(mUrl.scheme())
                        .host(mUrl.host())
                        .port(mUrl.port())
                        .build();
                //重建这个request，通过builder.url(newFullUrl).build();
                return chain.proceed(builder.url(newFullUrl).build());
            } else {
                return chain.proceed(request);
            }
        };
        // urlInterceptor comes first, so the logging interceptor sees the rewritten URL and the
        // added header.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(urlInterceptor)
                .addInterceptor(addInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        // Only a subclass with a concrete type argument has a ParameterizedType superclass.
        // Calling new BaseApi<Foo>(url) directly gives Object, so mApiService stays null.
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Class<T> entityClass = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            mApiService = retrofit.create(entityClass);
        }
    }

    public T getApiService() {
        return mApiService;
    }
}
