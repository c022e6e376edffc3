/*
 * Decides whether a back press should be intercepted by showing a dialog. It returns true only
 * when the config allows interception and the manager has intercept info to show.
 */
package com.transsion.gamead;

import android.app.Activity;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.BackInterceptManager;
import com.transsion.gamead.proguard.BackInterceptManagerHolder;
import com.transsion.gamead.view.BackInterceptDialog;

public class ExtensionHelper {

    /**
     *
     *  result :  true is has ad, false is no ad .
     */
    public static boolean onBackPressedIntercept(Activity activity) {
        if(activity == null){
            return false;
        }
        if (!AdConfigHelper.backCanBeIntercepted()) {
            return false;
        }

        // A null result means there is nothing to show, so the back press is not consumed.
        BackInterceptManager.InterceptInfo interceptInfo = BackInterceptManagerHolder.getBackInterceptManager().getInterceptInfo();
        if (interceptInfo == null) {
            return false;
        }

        BackInterceptDialog.show(activity, interceptInfo);
        return true;
    }

}
