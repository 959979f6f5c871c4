/*
 * Lazily builds and caches Retrofit instances that turn service interfaces such as ApiInterface
 * into HTTP clients with Gson JSON conversion. All three instances share one OkHttpClient, itself
 * created on first use, so its timeouts and logging interceptor apply to every call. Each public
 * factory picks one instance: createService and createAdService reach the same host through
 * separate instances, while createConsentService reaches a different host and port.
 */
package com.cyvelia.autobluetoothconnect.datalayers.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * Logs at BODY level, but this logger ignores every message it is given, so nothing is
     * printed.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    private static Retrofit retrofit = null;
    private static Retrofit retrofitConsent = null;
    private static Retrofit adRetrofit = null;
    private  static OkHttpClient okHttpClient;

    private static OkHttpClient getHttpClient() {

        if (okHttpClient==null){
            // Connect and write time out after 60 seconds; the read timeout is left at OkHttp's
            // default.
            okHttpClient = new OkHttpClient.Builder().
                    connectTimeout(60, TimeUnit.SECONDS).
                    writeTimeout(60, TimeUnit.SECONDS).addInterceptor(loggingInterceptor)
                    .build();
        }
        return okHttpClient;
    }


    private static Retrofit getAdRetrofit() {

        // Built on the first call and reused afterwards, so the base URL and client are fixed for
        // the rest of the process.
        if (adRetrofit!=null)
            return adRetrofit;

        adRetrofit = new Retrofit.Builder().baseUrl("http://ads.example/").
                client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build();

        return adRetrofit;

    }
    private static Retrofit getRetrofit() {

        if (retrofit!=null)
            return retrofit;

        retrofit = new Retrofit.Builder().baseUrl("http://ads.example/").
                client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build();

        return retrofit;

    }

    private static Retrofit getRetrofitForConsent() {

        if (retrofitConsent!=null)
            return retrofitConsent;

        retrofitConsent = new Retrofit.Builder().baseUrl("http://consent.example:8081/").
                client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build();

        return retrofitConsent;

    }


    /**
     * Instance method, unlike the two static factories, so the caller needs a RetrofitProvider
     * object.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public static <S> S createConsentService(Class<S>  serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createAdService(Class<S>  serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }


}
