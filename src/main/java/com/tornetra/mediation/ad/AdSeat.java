package com.tornetra.mediation.ad;

import android.os.Handler;
import android.os.Looper;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;

/**
 * The code seat behind one T* ad. No network adapter is wired yet, so a load answers on the main
 * thread that no network is configured for the seat, and nothing is ever loaded to show.
 */
final class AdSeat {
    static final TAdErrorCode NO_NETWORK = new TAdErrorCode(TAdErrorCode.AD_IS_EMPTY_CODE,
            "no network configured for this code seat");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // Read when the answer is delivered, so a destroyed ad (body null) hears nothing.
    TAdRequestBody requestBody;

    void load() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TAdListener listener = requestBody == null ? null : requestBody.getAdListener();
                if (listener != null) {
                    listener.onError(NO_NETWORK);
                }
            }
        });
    }
}
