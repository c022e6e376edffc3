/*
 * Checks that EnvironInfo, built from the application context, splits the network operator into
 * mcc and mnc and fills the language and a non-empty time zone.
 */
package com.transsion.sdk.oneid.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EnvironInfoTest {
    @Test
    public void readsOperatorTimeZoneAndLanguage() {
        Context c = RuntimeEnvironment.getApplication();
        // The first three digits of "310260" are expected as mcc and the remaining three as mnc.
        shadowOf(c.getSystemService(TelephonyManager.class)).setNetworkOperator("310260");
        EnvironInfo info = new EnvironInfo(c);
        assertEquals("310", info.mcc);
        assertEquals("260", info.mnc);
        assertEquals(Locale.getDefault().getLanguage(), info.lang);
        assertFalse(info.tz.isEmpty());
    }
}
