/*
 * API work at game core start, on the initializer's single thread: the signature upload, once per
 * install (SignUploadHelper keeps the marker).
 */
package com.transsion.gamecore.apihelper;

public final class ApiInitHelper {
    private ApiInitHelper() {
    }

    public static void onInit() {
        SignUploadHelper.getSignUpload();
    }
}
