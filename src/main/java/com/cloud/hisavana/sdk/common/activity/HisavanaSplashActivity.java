package com.cloud.hisavana.sdk.common.activity;

import android.app.Activity;

/**
 * The full-screen activity hisavana's splash ad is shown in.
 */
public class HisavanaSplashActivity extends Activity {
}
