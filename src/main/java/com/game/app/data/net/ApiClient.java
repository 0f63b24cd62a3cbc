package com.game.app.data.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit over one OkHttpClient. The services take absolute URLs, so the base URL only has to
 * be valid.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(new OkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
