/*
 * Handles incoming deeplinks whose query carries a cmd and an encoded url, turning them into
 * either a request to pin a launcher shortcut or a launch of one of the two web game screens. The
 * activity shows no UI of its own: it switches off app-open ads, acts on the link in onCreate and
 * finishes straight away. The shortcut it pins targets GmaActivity or TwaActivity with a
 * shortcut_url extra, while the load command sends them gamesdk_url and appId; those activities
 * tell the two entry paths apart by which extra is set. Each outcome is recorded through
 * AdUnitConfig.trackEvent.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.transsion.core.CoreUtil;
import com.transsion.core.utils.ToastUtil;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.R;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.GameSDKUtils;

import java.net.URLDecoder;

public class DeeplinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // App-open ads are switched off here; of the shown activities only GmaActivity turns them
        // back on, in its onDestroy.
        AdHelper.enableAppOpen(false);
        Intent intent = getIntent();
        if(intent != null && intent.getData() != null){
            Uri uri = Uri.parse(intent.getData().toString());
            String cmd = uri.getQueryParameter("cmd");
            // The url parameter is URL-decoded only when present, so url stays null when the link
            // omits it.
            String url = uri.getQueryParameter("url") == null ? null : URLDecoder.decode(uri.getQueryParameter("url"));
            GameSDKUtils.LOG.d("Receive deeplink: "+ uri.toString());
            if(!TextUtils.isEmpty(cmd)){
                if (cmd.equals("shortcut")){
                    // The icon is the game_shortcut drawable, which must be a bitmap drawable for
                    // this cast to succeed.
                    Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.game_shortcut)).getBitmap();
                    // A url that already has a launcher shortcut only gets an "exist" event and a
                    // toast; otherwise a pin request is made.
                    boolean isInstalled = AdUnitConfig.hasLauncherShortcut(url,"");
                    if (!isInstalled) {
                        String name = uri.getQueryParameter("name");
                        String title;
                        // Without a name parameter the label falls back to "game", so title is
                        // never empty past this point.
                        if (TextUtils.isEmpty(name))
                            title = "game";
                        else
                            title = URLDecoder.decode(name);
                        Context context = CoreUtil.getContext();
                        // When the launcher cannot pin shortcuts, nothing further happens and no
                        // event is tracked.
                        if(ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                            AdUnitConfig.trackEvent("shortcut","add","new", url);
                            if (!TextUtils.isEmpty(title)) {
                                Uri shortcutUri = Uri.parse(url);
                                Intent launchIntent;
                                // The orientation parameter inside the target url, not the
                                // deeplink, picks the screen: "1" opens the WebView screen,
                                // anything else, including a missing value, the TWA one.
                                if ("1".equals(shortcutUri.getQueryParameter("orientation"))) {
                                    launchIntent = new Intent(context, GmaActivity.class);
                                } else {
                                    launchIntent = new Intent(context, TwaActivity.class);
                                }
                                // Shortcut intents must carry an action, so a fixed one is set;
                                // the target activities read only the extra.
                                launchIntent.setAction("test");
                                launchIntent.putExtra("shortcut_url", url);
                                IconCompat icon = IconCompat.createWithBitmap(bitmap);
                                // The url doubles as the shortcut id, so each url maps to at most
                                // one pinned shortcut.
                                ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, url).setShortLabel(title).setIcon(icon).setIntent(launchIntent).build();
                                // The launcher sends this broadcast, restricted to this app's
                                // package, once the pin succeeds.
                                Intent launcherIntent = new Intent(CoreUtil.getContext().getPackageName() + ".action.SHORTCUT_CREATE");
                                launcherIntent.setPackage(CoreUtil.getContext().getPackageName());
                                // Using the title hash as request code keeps callbacks for
                                // differently titled shortcuts as separate PendingIntents, and
                                // FLAG_UPDATE_CURRENT refreshes one that already exists;
                                // FLAG_IMMUTABLE is required on newer Android releases.
                                PendingIntent callbackIntent = PendingIntent.getBroadcast(context, title.hashCode(), launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, callbackIntent.getIntentSender());
                            }
                        }
                    } else {
                        AdUnitConfig.trackEvent("shortcut","add","exist", url);
                        ToastUtil.showToast("Shortcut already exists!");
                    }
                } else if(cmd.equals("load")){
                    Uri shortcutUri = Uri.parse(url);
                    // Here the screen parameter of the target url decides instead: "1" opens
                    // GmaActivity, anything else TwaActivity.
                    boolean screen = "1".equals(shortcutUri.getQueryParameter("screen"));
                    if (screen) {
                        // No orientation extra is passed, so the target reads its default of 2 and
                        // GmaActivity does not force landscape.
                        Intent gmaActivityIntent = new Intent(DeeplinkActivity.this, GmaActivity.class);
                        gmaActivityIntent.putExtra("gamesdk_url", url);
                        gmaActivityIntent.putExtra("appId", GameCoreInitializer.get().appKey);
                        // NEW_TASK lets the launched screen start in its own task while this
                        // activity finishes right after.
                        gmaActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gmaActivityIntent);
                        AdUnitConfig.trackEvent("float_h5","load","webview", url);
                    } else {
                        Intent twaActivityIntent = new Intent(DeeplinkActivity.this, TwaActivity.class);
                        twaActivityIntent.putExtra("gamesdk_url", url);
                        twaActivityIntent.putExtra("appId", GameCoreInitializer.get().appKey);
                        twaActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(twaActivityIntent);
                        AdUnitConfig.trackEvent("float_h5","load","twa", url);
                    }
                }else if(cmd.equals("click")){
                    URLDecoder.decode(uri.getQueryParameter("pkg"));
                }
            }

        }
        // Finishing on every path, including a missing or unknown cmd, keeps this activity
        // invisible.
        finish();
    }
    protected void onResume(){
        super.onResume();
    }
}
