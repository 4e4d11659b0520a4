/*
 * Folds Retrofit's two callbacks into one success/fail pair. A decoded body whose isOk holds goes
 * to success, and every other outcome goes to fail with a string code and a message.
 */
package com.gallero.xlabel.config;

import com.gallero.xlabel.dto.BaseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DefaultCallBack<T extends BaseResult> implements Callback<T> {

    public abstract void success(T result);

    public abstract void fail(String code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T result = response.body();
        // Retrofit leaves the body null for a non-2xx reply, so an HTTP 500 reaches fail as "500"
        // with the status message.
        if (result == null) {
            fail(String.valueOf(response.code()), response.message());
        } else if (result.isOk()) {
            success(result);
        } else {
            fail(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A transport or decoding error has no HTTP status, so fail gets "-1" and the exception's
        // message.
        fail("-1", t.getMessage());
    }
}
