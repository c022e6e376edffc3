/*
 * Opens an http or https URL in a Trusted Web Activity through android-browser-helper's
 * TwaLauncher, and runs a caller-supplied fallback Runnable when the URL is empty or has another
 * scheme. launchUrl validates the URL and builds the intent, then hands it to launchTwa, which
 * performs the launch on the main thread. A QualityEnforcer subclass receives the browser's extra
 * callbacks and navigation events and only logs them, answering the crash callback with a success
 * flag.
 */
package com.transsion.gamead.twa;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.androidbrowserhelper.trusted.QualityEnforcer;
import com.google.androidbrowserhelper.trusted.SharedPreferencesTokenStore;
import com.google.androidbrowserhelper.trusted.TwaLauncher;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.thread.ThreadHelper;

import java.lang.ref.WeakReference;

/**
 * Opens web pages in a Trusted Web Activity.
 */
public class H5Entrance {

    /**
     * Runs fallback instead of launching when the URL is null, empty or fails the scheme check; a
     * valid URL is launched with request code 96375, no fallback URL and no completion callback,
     * so fallback is never run once a launch is attempted.
     */
    public static void launchUrl(String url, Activity host, Runnable fallback) {
        if (TextUtils.isEmpty(url)) {
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        Uri uri = Uri.parse(url);
        final boolean canOpenUrl = (uri != null
                && uri.getScheme() != null
                && uri.isHierarchical()
                && !TextUtils.isEmpty(uri.getScheme())
                && (uri.getScheme().startsWith("http")
                || uri.getScheme().startsWith("https")));

        if (canOpenUrl) {
            TrustedWebActivityIntentBuilder builder = new TrustedWebActivityIntentBuilder(uri);
            launchTwa(builder, null, 96375, host, null);
        } else if (fallback != null) {
            fallback.run();
        }
    }


    /**
     * The launch is done on the main thread through runOnMain, which runs the block inline when
     * already there and posts it otherwise; completionCallback may be null, and it runs either
     * from the launcher's completion Runnable or after a launch exception.
     */
    public static void launchTwa(final TrustedWebActivityIntentBuilder trustedWebActivityIntentBuilder,
                                 final String fallbackUrl,
                                 final int requestCode,
                                 final Context host,
                                 final Runnable completionCallback) {

        ThreadHelper.runOnMain(() -> {
            TwaLauncher twaLauncher =
                    new TwaLauncher(host,
                            null, requestCode,
                            new SharedPreferencesTokenStore(CoreUtil.getContext()));
            try {
                // The enforcer is passed as the custom tabs callback, and the null argument means
                // no splash-screen strategy.
                twaLauncher.launch(trustedWebActivityIntentBuilder,
                        new TwaQualityEnforcer(host, trustedWebActivityIntentBuilder.getUri()),
                        null, new Runnable() {
                            @Override
                            public void run() {
                                Log.d("H5Entrance", "url-> " + trustedWebActivityIntentBuilder.getUri() + " is already open.");
                                if (completionCallback != null) {
                                    completionCallback.run();
                                }
                            }
                        });
            } catch (Exception e) {
                trustedWebActivityIntentBuilder.getUri();
                if (completionCallback != null) {
                    completionCallback.run();
                }
            }
        });
    }


    /**
     * Custom tabs callback for the launched page; the context is held weakly, so a pending
     * callback does not keep the host alive.
     */
    static class TwaQualityEnforcer extends QualityEnforcer {
        private final WeakReference<Context> contextRef;

        public TwaQualityEnforcer(Context context, Uri uri) {
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * Renders a bundle as {k1: v1, k2: v2} in the bundle's key iteration order, e.g. a=1 and
         * b=x give "{a: 1, b: x}"; both a null and an empty bundle give "{}".
         */
        private static String bundleToString(Bundle bundle) {
            StringBuilder sb = new StringBuilder("{");
            if (bundle != null) {
                boolean first = true;
                for (String key : bundle.keySet()) {
                    if (!first) {
                        sb.append(", ");
                    }
                    first = false;
                    sb.append(key)
                            .append(": ")
                            .append(bundle.get(key));
                }
            }
            sb.append("}");
            return sb.toString();
        }

        @Override
        public Bundle extraCallbackWithResult(String callbackName, Bundle args) {
            Log.d("H5Entrance", " extraCallbackWithResult  Bundle info is " + bundleToString(args));
            String crashMessage = args != null ? args.getString("crash_reason") : null;
            if (crashMessage == null) {
                return Bundle.EMPTY;
            }

            Bundle result = new Bundle();
            if (callbackName.equals("quality_enforcement.crash")) {
                result.putBoolean("success", true);
                Log.d("H5Entrance", " CRASH  message is -> " + crashMessage);
            }
            return result;
        }

        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Context context = contextRef.get();
            switch (navigationEvent) {
                case NAVIGATION_STARTED:
                    Log.d("H5Entrance", " NAVIGATION_STARTED  bundle info is -> " + bundleToString(extras));
                    break;
                case NAVIGATION_FINISHED:
                    Log.d("H5Entrance", " NAVIGATION_FINISHED  bundle info is -> " + bundleToString(extras));
                    break;

                case NAVIGATION_FAILED:
                    Log.d("H5Entrance", " NAVIGATION_FAILED  bundle info is -> " + bundleToString(extras));
                    break;
                case NAVIGATION_ABORTED:
                    Log.d("H5Entrance", " NAVIGATION_ABORTED  bundle info is -> " + bundleToString(extras));
                    break;
                case TAB_SHOWN:
                    Log.d("H5Entrance", " TAB_SHOWN  bundle info is -> " + bundleToString(extras));
                    break;
                case TAB_HIDDEN:
                    Log.d("H5Entrance", " TAB_HIDDEN  bundle info is -> " + bundleToString(extras));
                    break;
                default:
            }
        }
    }

    static class LifecycleTWAWrapper implements LifecycleEventObserver {

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                throw null;
            }
        }
    }
}
