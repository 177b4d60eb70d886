/*
 * Builds Retrofit instances for the app's server from the stored address every time one is asked
 * for, so a changed server_ip applies to the next call. All instances share one OkHttpClient and
 * therefore its connection pool.
 */
package com.evsalix.officemobiledtr.repository.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evsalix.officemobiledtr.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the server API for http://&lt;ip&gt;/, where &lt;ip&gt; (host and port) is the "server_ip"
 * setting, or the default_ip string while none is set. Callbacks arrive on the main thread.
 */
public class RetrofitClient {
    /**
     * Shared by every Retrofit built here; only the Retrofit and its base URL are new on each
     * call.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static RetrofitApi getRetrofitApi(Context context) {
        return create("http://" + getIp(context) + "/");
    }

    public static RetrofitApi getLocalRetrofitApiWithPath(Context context, String path) {
        return create("http://" + getIp(context) + "/" + path + "/");
    }

    private static String getIp(Context context) {
        return context.getSharedPreferences("ip_pref", Context.MODE_PRIVATE)
                .getString("server_ip", context.getString(R.string.default_ip));
    }

    private static RetrofitApi create(String baseUrl) {
        // Scalars first, so Call<String> gets the plain body; everything else goes through Gson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitApi.class);
    }
}
