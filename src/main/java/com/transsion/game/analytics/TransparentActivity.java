/*
 * Launch target that reports an opened floating ad and then closes itself. When the intent carries
 * pkg, floatId and imgUrl, it starts the host app's launch activity and records success with those
 * values; otherwise it records failure. It then makes sure analytics is initialised and sends the
 * bundle under the SDK trigger event.
 */
package com.transsion.game.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TransparentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("element_type", "floatAd");
            bundle.putString("action_module", "pullup");
            if (intent.hasExtra("pkg") && intent.hasExtra("floatId") && intent.hasExtra("imgUrl")) {
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                bundle.putString("element_id", intent.getStringExtra("floatId"));
                bundle.putString("result_status", "success");
                bundle.putString("value", intent.getStringExtra("pkg"));
                bundle.putString("imgUrl", intent.getStringExtra("imgUrl"));
            } else {
                bundle.putString("result_status", "fail");
            }

            // initTrack builds an instance only if none exists, so this works whether or not the
            // app has already initialised analytics.
            GameAnalytics.initTrack(new GameAnalytics.Builder(this));
            GameAnalytics.tracker(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish runs even when launching or tracking throws, so the activity never stays
            // open.
            finish();
        }
    }
}
