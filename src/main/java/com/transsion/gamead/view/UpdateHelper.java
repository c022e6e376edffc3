/*
 * showUpdate only records a pending prompt, and startPrompt shows it. When there is no current
 * activity or it is finishing, startPrompt queues itself in ResumeActions to retry on the next
 * resume. Clearing newVersion after the dialog shows makes the prompt one-shot until showUpdate
 * runs again.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.transsion.gamead.R;
import com.transsion.gamead.deeplink.DeepLinkUtil;
import com.transsion.gamead.proguard.Logger;

/**
 * The update prompt: the config's version list names a newer version of the game, which is shown
 * once to the player in the resumed activity. A forced update can't be dismissed.
 */
public class UpdateHelper {
    private static String downloadUrl;
    private static String newVersion;
    private static boolean force;

    /**
     * A later call replaces any prompt not yet shown. Both methods lock the class, so the three
     * fields change together.
     */
    public static synchronized void showUpdate(String url, String version, boolean forceUpdate) {
        downloadUrl = url;
        newVersion = version;
        force = forceUpdate;
    }

    public static synchronized void startPrompt() {
        if (newVersion == null) {
            return;
        }
        final Activity activity = ActivityTracker.currentActivity == null ? null : ActivityTracker.currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            // A retry that finds no usable activity queues itself again, so the prompt waits
            // through any number of resumes.
            ResumeActions.add(new Runnable() {
                @Override
                public void run() {
                    startPrompt();
                }
            });
            return;
        }
        // The url is copied, so the button keeps this prompt's link even if showUpdate later
        // replaces downloadUrl.
        final String url = downloadUrl;
        Logger.logDebug("GAD_Process", "Prompt update to version " + newVersion + ", force = " + force);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.game_update_title)
                .setMessage(activity.getString(R.string.game_update_message, newVersion))
                .setCancelable(!force)
                .setPositiveButton(R.string.game_update_now, (dialog, which) -> DeepLinkUtil.goByUrl(url, activity));
        // A forced prompt can't be cancelled with back or an outside touch and gets no later
        // button.
        if (!force) {
            builder.setNegativeButton(R.string.game_update_later, null);
        }
        builder.show();
        newVersion = null;
    }
}
