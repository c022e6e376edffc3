/*
 * Retrofit callback for the encrypted response envelope. On HTTP success it decodes the data
 * string into the subclass's type argument through DataParse and calls successful. On HTTP errors
 * it reads the error body and calls unsuccessful. Transport failures are logged and passed to
 * unsuccessful with code -1. end is always called last, with state 1, 2 or 3.
 */
package com.transsion.gamecore.bean;

import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.GameSDKUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class EncryptCB<T> implements Callback<EncryptResponseFormat> {
    public final static int CODE_SUCCESS = 1000;
    public final static int STATE_SUCCESSFUL = 1;
    public final static int STATE_UNSUCCESSFUL = 2;
    public final static int STATE_FAILURE = 3;

    /**
     * Default behaviour logs the request URL and passes the exception message as both message and
     * error body, with code -1; overriding it drops that forwarding.
     */
    public void failure(Call<EncryptResponseFormat> call, Throwable t) {
        GameSDKUtils.LOG.e("Request failed: " + call.request().url() + " " + t.getMessage());
        this.unsuccessful(-1, t.getMessage(), t.getMessage());
    }

    public void unsuccessful(int code, String message, String errorBody) {
    }

    public void end(int state, boolean result) {
    }

    public abstract void successful(boolean success, int code, T data);

    @Override
    public final void onFailure(Call<EncryptResponseFormat> call, Throwable t) {
        this.failure(call, t);
        // STATE_FAILURE marks a transport failure, where no HTTP response arrived.
        this.end(STATE_FAILURE, false);
    }

    @Override
    public final void onResponse(Call<EncryptResponseFormat> call, Response<EncryptResponseFormat> response) {
        boolean isResponseSuccessful = response.isSuccessful();
        boolean isSuccessful;
        // Stays 0 unless the status is "success", in which case it becomes CODE_SUCCESS (1000).
        int dataCode = 0;

        EncryptResponseFormat responseFormat;
        T result;

        if (isResponseSuccessful) {
            isSuccessful = false;
            responseFormat = response.body();

            if (responseFormat != null && "success".equals(responseFormat.status)) {
                isSuccessful = true;
                dataCode = CODE_SUCCESS;
            }

            result = null;
            String dataString;

            // Decoding is skipped for null or blank data, so result stays null. Non-blank data is
            // decoded even when the status is not "success".
            if (responseFormat != null && (dataString = responseFormat.data) != null && dataString.trim().length() > 0) {
                // The target type is read from this object's direct superclass, so the cast
                // requires a subclass that declares a concrete type argument, for example new
                // EncryptCB<String>() { ... }.
                ParameterizedType genericSuperclass = (ParameterizedType) this.getClass().getGenericSuperclass();
                Objects.requireNonNull(genericSuperclass);
                Type type = genericSuperclass.getActualTypeArguments()[0];
                // The request URL is passed along with the type and the data string.
                result = (T) DataParse.responseParse(type, responseFormat.data, call.request().url().toString());
            }

            if (CODE_SUCCESS == dataCode) {
                isSuccessful = true;
            }

            if (!isSuccessful && responseFormat != null) {
                GameSDKUtils.LOG.e("Network error, url:" + call.request().url() + " status:" + responseFormat.status + " msg:" + responseFormat.data);
            }

            // Called for every HTTP 2xx response. Example: status "fail" with blank data gives
            // successful(false, 0, null).
            this.successful(isSuccessful, dataCode, result);
            // 这里需要判空，否则会引发崩溃
            GameSDKUtils.LOG.i("Response success: result = " + (result == null ? "null" : result.toString()));
        } else {
            result = null;
            isSuccessful = false;
            String errorBody = null;
            String httpMessage = response.message();

            ResponseBody errorBodyBytes = response.errorBody();

            if (errorBodyBytes != null) {
                try {
                    // Reading the error body consumes it; an IOException leaves errorBody null,
                    // and unsuccessful still runs.
                    errorBody = errorBodyBytes.string();
                    result = (T) errorBody;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            GameSDKUtils.LOG.i("Response error: message = " + httpMessage + " body = " + errorBody);
            this.unsuccessful(response.code(), httpMessage, errorBody);
        }

        int currentState;

        // State 1 marks any HTTP success, even when the status was not "success". State 2 marks an
        // HTTP error code. Only onFailure uses 3.
        if (isResponseSuccessful) {
            currentState = STATE_SUCCESSFUL;
        } else {
            currentState = STATE_UNSUCCESSFUL;
        }
        this.end(currentState, isSuccessful);
    }
}
