/*
 * Base Retrofit callback for plain ResponseFormat replies. It turns each reply into hook calls:
 * successful for HTTP success, unsuccessful for HTTP errors, failure for transport errors. end
 * always follows as the last call. Subclasses must implement successful and may override the
 * others, which do nothing by default.
 */
package com.transsion.gamecore.bean;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CB<T> implements Callback<ResponseFormat<T>> {
    public final static String STATUS_SUCCESS = "success";
    public final static int CODE_SUCCESS = 1000;
    public final static int STATE_SUCCESSFUL = 1;
    public final static int STATE_UNSUCCESSFUL = 2;
    public final static int STATE_FAILURE = 3;

    public void failure(Call<ResponseFormat<T>> call, Throwable t) {
    }

    public void unsuccessful(int code, String message, String errorBody) {
    }

    public void end(int state, boolean result) {
    }

    public abstract void successful(boolean success, String status, T data);

    @Override
    public final void onFailure(Call<ResponseFormat<T>> call, Throwable t) {
        failure(call, t);
        end(STATE_FAILURE, false);
    }

    @Override
    public final void onResponse(Call<ResponseFormat<T>> call, Response<ResponseFormat<T>> response) {
        boolean isResponseSuccessful = response.isSuccessful();
        boolean isSuccessful;
        String status;
        T result;

        if (isResponseSuccessful) {
            ResponseFormat<T> responseFormat = response.body();
            // A null body gives a null status. equals then returns false, so a missing body
            // reports failure without a NullPointerException.
            status = responseFormat == null ? null : responseFormat.status;
            isSuccessful = STATUS_SUCCESS.equals(status);
            // Data is passed on only when the status is exactly "success"; otherwise the hook
            // receives null.
            result = isSuccessful ? responseFormat.data : null;

            successful(isSuccessful, status, result);
        } else {
            String httpMessage = response.message();
            ResponseBody body = response.errorBody();
            String errorBody = null;

            if (body != null) {
                try {
                    // Reading the error body consumes it; an IOException leaves errorBody null,
                    // and unsuccessful still runs.
                    errorBody = body.string();
                    result = (T) errorBody;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            isSuccessful = false;
            unsuccessful(response.code(), httpMessage, errorBody);
        }

        // Example: HTTP 200 with status "error" gives end(STATE_SUCCESSFUL, false). HTTP 500 gives
        // end(STATE_UNSUCCESSFUL, false).
        end(isResponseSuccessful ? STATE_SUCCESSFUL : STATE_UNSUCCESSFUL, isSuccessful);
    }
}
