// Stand-in for Android Browser Helper's QualityEnforcer (com.google.androidbrowserhelper.trusted): the
// Custom Tabs callback a Trusted Web Activity launch reports its navigation events to.
package com.google.androidbrowserhelper.trusted;

import androidx.browser.customtabs.CustomTabsCallback;

public class QualityEnforcer extends CustomTabsCallback {
}
