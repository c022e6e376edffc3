/*
 * Base for a network's rewarded video: startLoad runs initVideo before onVideoStartLoad, so the
 * network's object exists before it loads, and show hands the activity on to onVideoShow.
 */
package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

public abstract class BaseVideo extends BaseAd {

    public BaseVideo(Context context, Network network) {
        super(context, network);
    }

    protected abstract void initVideo();

    protected abstract void onVideoStartLoad();

    protected abstract void onVideoShow(Activity activity);

    public abstract boolean isLoaded();

    @Override
    protected void startLoad() {
        initVideo();
        onVideoStartLoad();
    }

    public void show(Activity activity) {
        onVideoShow(activity);
    }

    /** The user earned the reward. */
    protected void onReward() {
        // The reward reaches no one when no listener is set.
        if (listener != null) {
            listener.onRewarded();
        }
    }
}
