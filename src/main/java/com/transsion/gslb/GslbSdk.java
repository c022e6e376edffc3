package com.transsion.gslb;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Global server load balancing at start: resolves the given hosts on a background thread and
 * answers with the host to address map, or onInitFail when none resolves.
 */
public final class GslbSdk {
    private static final String TAG = "GSLB";

    public interface InitListener {
        void onInitFail();

        void onInitSuccess(Map<String, String> hostAddresses);
    }

    private GslbSdk() {
    }

    public static void init(Context context, final String[] hosts, final InitListener listener) {
        new Thread("gslb-init") {
            @Override
            public void run() {
                Map<String, String> addresses = new HashMap<>();
                for (String host : hosts) {
                    try {
                        addresses.put(host, InetAddress.getByName(host).getHostAddress());
                    } catch (Exception e) {
                        Log.w(TAG, "resolve " + host + " failed: " + e);
                    }
                }
                Log.i(TAG, "init " + addresses);
                if (addresses.isEmpty()) {
                    listener.onInitFail();
                } else {
                    listener.onInitSuccess(addresses);
                }
            }
        }.start();
    }
}
