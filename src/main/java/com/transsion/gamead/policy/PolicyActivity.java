/*
 * Shows the privacy policy in a WebView created as the whole content view, with an up button that
 * closes the screen. It records a privacy read event each time the activity is created, including
 * when it is recreated.
 */
package com.transsion.gamead.policy;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.proguard.Logger;

public class PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("GAD_Info", "Create Policy Activity.");
        WebView webView = new WebView(this);
        setContentView(webView);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("User Privacy Policy");
        webView.loadUrl("https://sdk.example/static/h5sdk_policy/en.html");
        //record user click privacy information
        AdUnitConfig.trackEvent("privacy", "read", "", "");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes this activity, and the item is still passed to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
