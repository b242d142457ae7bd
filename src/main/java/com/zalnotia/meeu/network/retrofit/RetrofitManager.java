/*
 * Holds two Retrofit ApiService clients, one with 10-second and one with 1-second timeouts, both
 * built once when the eager singleton is created. It also keeps a static registry that groups
 * RxJava Disposables by tag: ApiObserver adds each subscription under its tag at subscribe time,
 * and cancelAll(tag) later disposes the whole group at once. Both clients share the base URL, the
 * Gson converter and the RxJava2 call adapter.
 */
package com.zalnotia.meeu.network.retrofit;

import com.zalnotia.meeu.network.retrofit.converter.GsonConverterFactory;

import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitManager {

    /**
     * Created during class initialisation, so both clients and their base URL are fixed when the
     * class is first used.
     */
    public static RetrofitManager instance = new RetrofitManager();

    public static RetrofitManager getInstance() {
        return instance;
    }

    public RetrofitManager() {
        // Field initialisers such as DEF_TIME_OUT run before this constructor body, so the
        // builders see the timeout values.
        mApiServiceDef = createServiceDef();
        mApiServiceShort = createServiceShort();
    }

    /**
     * Milliseconds: 1000 * 10L is 10,000 ms for each of connect, read and write; the short value
     * is 1,000 ms.
     */
    public final long DEF_TIME_OUT = 1000 * 10L;
    public final long SHORT_TIME_OUT = 1000 * 1L;

    /**
     * Base URL of the API server. The system property app.api.baseUrl overrides it, so tests and
     * the start can point the app at a stand-in server.
     */
    public static final String BASE_URL = "https://api.service.example:8790/";
    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";

    public static String getBaseUrl() {
        // Read once per client at construction; changing the property after the singleton exists
        // does not affect either client.
        return System.getProperty(BASE_URL_PROPERTY, BASE_URL);
    }

    public ApiService mApiServiceDef;

    public ApiService api() {
        return mApiServiceDef;
    }

    public ApiService mApiServiceShort;

    public ApiService apiUseShortTimeOut() {
        return mApiServiceShort;
    }


    /**
     * Maps a tag to its live subscriptions; created lazily on the first add and shared by all
     * callers.
     */
    public static HashMap<Object, List<Disposable>> map;

    public static void add(Object tag, Disposable disposable) {
        if (tag != null && disposable != null) {
            if (map == null) {
                map = new HashMap<Object, List<Disposable>>();
            }

            // A tag seen before gets the disposable appended to its list, otherwise a new list is
            // created; adding the same disposable twice stores it twice.
            List<Disposable> list = map.get(tag);
            if (list == null) {
                list = new ArrayList<Disposable>();
                map.put(tag, list);
            }

            list.add(disposable);
        }
    }

    //取消订阅
    public static void cancelAll(Object tag) {
        // An unknown tag or a never-used registry makes this a no-op.
        if (map != null) {
            List<Disposable> list = map.get(tag);
            if (list != null) {
                for (Disposable disposable : list) {
                    // Already-disposed entries are skipped, then the list is emptied and the tag
                    // dropped, so a later add for the same tag starts a fresh list.
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }

                list.clear();
                map.remove(tag);
            }
        }
    }


    private ApiService createServiceDef() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEF_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEF_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEF_TIME_OUT, TimeUnit.MILLISECONDS);
        // OkHttp does not retry on connection failure, so such failures reach ApiObserver.onError
        // directly.
        builder.retryOnConnectionFailure(false);

        builder.addInterceptor(httpLoggingInterceptor);
        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(getBaseUrl());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(ApiService.class);
    }


    private ApiService createServiceShort() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Same setup as createServiceDef except for the 1,000 ms limits, for calls made through
        // apiUseShortTimeOut.
        builder.connectTimeout(SHORT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(SHORT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(SHORT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(false);

        builder.addInterceptor(httpLoggingInterceptor);
        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(getBaseUrl());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(ApiService.class);
    }


}
