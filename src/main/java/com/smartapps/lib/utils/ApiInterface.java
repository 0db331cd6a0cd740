/*
 * Retrofit builds calls from these annotations against ApiClient's base address: a GET that sends
 * app_id as a query parameter, and a POST that sends package_name as a form field.
 */
package com.smartapps.lib.utils;

import com.smartapps.lib.models.AppCount;
import com.smartapps.lib.models.ApplicationList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The marketing API: the maker's apps to show, and the count of installs.
 */
public interface ApiInterface {

    @GET("getAppListByAppId")
    Call<ApplicationList> getAppListByAppId(@Query("app_id") int appId);

    @FormUrlEncoded
    @POST("postApplicationCount")
    Call<AppCount> postApplicationCount(@Field("package_name") String packageName);
}
