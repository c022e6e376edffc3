/*
 * Retrofit endpoint that posts an encrypted request body to the sign-upload path and returns the
 * response envelope.
 */
package com.transsion.gamecore.signapi;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SignUploadApi {
    @POST("/game/sign-upload")
    Call<EncryptResponseFormat> uploadSign(@Body RequestFormat requestFormat);
}
