/*
 * Retrofit definition that posts a request body to the ad list endpoint and returns an encrypted
 * response wrapper.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdListApi {
    @POST("/ad/v2/list")
    Call<EncryptResponseFormat> postAdList(@Body RequestFormat requestBody);
}
