/*
 * Retrofit service contract for three HTTP calls: posting a consent choice as a request body,
 * fetching consent with arbitrary query parameters, and fetching ads for an app key.
 */
package com.cyvelia.autobluetoothconnect.datalayers.retrofit;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String,Object> map);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String,Object> params);

    @GET("/app/getAds")
    Call<AdDataResponse>getServerAdsUsingAppKey(@Query("appKey") String appKey);


}
