/*
 * Retrofit definition that posts a request body to the cold-start endpoint and returns an
 * encrypted response wrapper; the Call still has to be executed or enqueued.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ColdStartApi {
    @POST("/app/coldStart")
    Call<EncryptResponseFormat> postColdStart(@Body RequestFormat requestBody);
}
