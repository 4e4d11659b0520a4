/*
 * Retrofit GET on version/newest, taking no parameters and returning the newest version.
 */
package com.gallero.xlabel.api;

import com.gallero.xlabel.dto.version.NewestVersionResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VersionApi {
    @GET("version/newest")
    Call<NewestVersionResult> getNewestVersion();
}
