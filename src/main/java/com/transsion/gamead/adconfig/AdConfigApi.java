/*
 * Retrofit service with a single call that POSTs the request body to /ad/config and receives the
 * encrypted response.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AdConfigApi {
    @POST("/ad/config")
    Call<EncryptResponseFormat> postAdConfig(@Body RequestFormat requestBody);
}
