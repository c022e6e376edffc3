/*
 * Retrofit definition that posts an activity-list request and returns a response wrapper typed to
 * the back-intercept payload, which BackInterceptManager parses and saves.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.bean.ActListRequestBody;
import com.transsion.gamead.bean.BackInterceptResponse;
import com.transsion.gamecore.bean.ResponseFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BackInterceptApi {
    @POST("/activity/list")
    Call<ResponseFormat<BackInterceptResponse>> postActivityList(
            @Body ActListRequestBody requestBody);
}
