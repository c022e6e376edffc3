/*
 * Tapping the no-network banner dismisses it and sets NoNetDialog.networkChecked, which stops
 * showIfNoNetwork from showing it again; the tap is tracked.
 */
package com.transsion.gamead.view;

import android.view.View;

import com.transsion.gamead.AdUnitConfig;

class NoNetClickListener implements View.OnClickListener {

    final NoNetDialog dialog;

    NoNetClickListener(NoNetDialog instance) {
        dialog = instance;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        NoNetDialog.networkChecked = true;
        AdUnitConfig.trackEvent("NoNetDialog", "click", null, null);
    }
}
