/*
 * Retrofit turns getItemview into a GET on addons with q, page, limit and sort as query
 * parameters, and Gson parses the response into a list of Addon.
 */
package com.example.addonsforminecraft;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The addon server: one page of addons that match q, in the given sort order.
 */
public interface Apiinterface {
    @GET("addons")
    Call<List<Addon>> getItemview(@Query("q") String q, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort);
}
