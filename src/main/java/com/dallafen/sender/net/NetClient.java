/*
 * Builds the app's single Retrofit client on the first request and hands out the SenderApi it
 * generated, which every caller then shares. The setup reads the base URL through
 * SenderApplication.getmContext, so that context must be in place before the first getInstance.
 */
package com.dallafen.sender.net;

import android.os.Handler;
import android.os.Looper;

import com.dallafen.sender.R;
import com.dallafen.sender.SenderApplication;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit SenderApi. The base URL is the string resource base_url, and every body
 * is parsed by Gson. Callbacks run on the main thread, because the presenters update views in them.
 */
public class NetClient {
    private static NetClient mInstance;
    private SenderApi mApi;

    private NetClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SenderApplication.getmContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Each callback is posted to the main looper, so callers can touch views
                        // directly in their response and failure handlers.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
        mApi = retrofit.create(SenderApi.class);
    }

    /**
     * synchronized, so two threads asking at once still build only one client.
     */
    public static synchronized NetClient getInstance() {
        if (mInstance == null) {
            mInstance = new NetClient();
        }
        return mInstance;
    }

    public SenderApi getApi() {
        return mApi;
    }
}
