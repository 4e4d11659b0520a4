/*
 * Retrofit GET on online_data/logos, passing the language code as the languageType query
 * parameter.
 */
package com.gallero.xlabel.api;

import com.gallero.xlabel.dto.online_data.LogoResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OnlineDataApi {
    @GET("online_data/logos")
    Call<LogoResult> getLogoList(@Query("languageType") int languageType);
}
