package com.transsion.gamead.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The waiting dialog shown while an ad loads.
 */
class LoadingDialog extends Dialog {
    LoadingDialog(Context context) {
        super(context);
    }
}
