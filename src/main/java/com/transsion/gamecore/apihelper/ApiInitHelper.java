/*
 * API work at game core start, on the initializer's single thread (after the ad config, which sets
 * the app key): the signature upload, once per install (SignUploadHelper keeps the marker), and the
 * cold start report.
 */
package com.transsion.gamecore.apihelper;

import com.transsion.gamead.bean.BaseRequestBody;
import com.transsion.gamead.proguard.ColdStartApi;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.GameSDKUtils;

public final class ApiInitHelper {
    private ApiInitHelper() {
    }

    public static void onInit() {
        SignUploadHelper.getSignUpload();
        coldStart();
    }

    static void coldStart() {
        GcmEncryptResult body = DataParse.requestFormat(new BaseRequestBody(GameCoreInitializer.get().appKey));
        if (body == null) return;
        RetrofitHelper.create(ColdStartApi.class).postColdStart(body.requestFormat).enqueue(new EncryptCB<String>() {
            @Override
            public void successful(boolean success, int code, String data) {
                GameSDKUtils.LOG.i("cold start reported: " + success);
            }
        });
    }
}
