package com.transsion.gamecore.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.transsion.core.CoreUtil;
import com.transsion.core.utils.NetUtil;

/**
 * The network state for the game core and the ads: -1 offline, -101 wifi, 1 2G, 2 3G, 3 4G or newer,
 * 0 another network (NetUtil's types). init registers a connectivity callback that posts every
 * change to the LiveData.
 */
public final class NetStateSync {
    private static MutableLiveData<Integer> netState;

    private NetStateSync() {
    }

    public static synchronized void init() {
        if (netState != null) return;
        netState = new MutableLiveData<>(getNetState());
        ConnectivityManager cm = (ConnectivityManager) CoreUtil.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                netState.postValue(getNetState());
            }

            @Override
            public void onLost(Network network) {
                netState.postValue(getNetState());
            }
        });
    }

    public static int getNetState() {
        return NetUtil.getNetworkType();
    }

    public static String getNetGeneralName() {
        switch (getNetState()) {
            case -1:
                return "NONE";
            case -101:
                return "WIFI";
            case 1:
                return "2G";
            case 2:
                return "3G";
            case 3:
                return "4G";
            default:
                return "OTHER";
        }
    }

    /** Null until init has run. */
    public static LiveData<Integer> getNetStateLiveData() {
        return netState;
    }
}
