/*
 * A manual runner, not an assertion test. It starts the local backend, waits until the init
 * listener reports state 200 or 400, and builds ScrewLogicActivity. It then performs each -Dsteps
 * entry, printing results, callbacks and started intents. Runner can swap the resource apk so that
 * the app reads a -Dconfig file as its config asset.
 */
package com.zenvedor.screwlogic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.transsion.gamead.AdInitializer;
import com.zenvedor.screwlogic.host.backend.LocalBackend;
import com.zenvedor.screwlogic.host.keystore.AndroidKeyStoreProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The start command (README "Start"): runs the app in Robolectric against the local backend, prints
 * the app's log, then performs the steps given in -Dsteps (space separated): a public method of
 * ScrewLogicActivity as the game calls it ("ShowInterAd:level_end", "sendEmail:subject,text,address",
 * "isRvReady", ...), or what a player does to the ad on screen ("click", "close"). -Ddata names the
 * backend's data folder, -Dconfig a game_sdk_config.json to use in place of the one in the assets.
 * Not part of the test run.
 */
@RunWith(StartApp.Runner.class)
@Config(application = ScrewLogicApplication.class)
public class StartApp {
    private static final LocalBackend backend = new LocalBackend();

    /** Gives the app a resource apk whose assets hold the -Dconfig file as game_sdk_config.json. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * Without -Dconfig the properties come back unchanged. Otherwise the resource apk is
         * copied to a temp .ap_ file, opened as a zip file system, and its
         * assets/game_sdk_config.json is overwritten. The properties are cloned before pointing
         * android_resource_apk at the copy. Any IO failure is rethrown unchecked and stops the
         * run.
         */
        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = super.getBuildSystemApiProperties();
            String config = System.getProperty("config");
            if (config != null) {
                try {
                    Path apk = Files.createTempFile("resources", ".ap_");
                    Files.copy(Paths.get(properties.getProperty("android_resource_apk")), apk,
                            StandardCopyOption.REPLACE_EXISTING);
                    // The cast picks the newFileSystem(Path, ClassLoader) overload; a bare null
                    // would be ambiguous with the Map overload.
                    try (FileSystem zip = FileSystems.newFileSystem(apk, (ClassLoader) null)) {
                        Files.copy(Paths.get(config), zip.getPath("assets/game_sdk_config.json"),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                    properties = (Properties) properties.clone();
                    properties.setProperty("android_resource_apk", apk.toString());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return properties;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Sends the app's android Log output to the console.
        ShadowLog.stream = System.out;
        Security.addProvider(new AndroidKeyStoreProvider());
        System.setProperty("screwlogic.backend", backend.start(System.getProperty("data")));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        // An array so the listener lambda can write it; -1 means no state reported yet.
        final int[] state = {-1};
        AdInitializer.setInitListener((s, msg) -> {
            state[0] = s;
            System.out.println("> init state " + s + (msg.isEmpty() ? "" : ": " + msg));
        });
        // Up to 300 rounds of 100 ms; the run goes on even if neither 200 nor 400 arrives.
        for (int i = 0; i < 300 && state[0] != 200 && state[0] != 400; i++) {
            settle(100);
        }
        ScrewLogicActivity activity = Robolectric.buildActivity(ScrewLogicActivity.class).setup().get();
        settle(3000);
        String steps = System.getProperty("steps", "");
        // A blank -Dsteps gives no steps, since splitting an empty string would yield one empty
        // step.
        for (String step : steps.trim().isEmpty() ? new String[0] : steps.trim().split("\\s+")) {
            System.out.println("> step " + step);
            perform(activity, step);
            settle(3000);
        }
    }

    private static void perform(ScrewLogicActivity activity, String step) throws Exception {
        // "ShowInterAd:level_end" gives name ShowInterAd and args ["level_end"]. "sendEmail:a,b,c"
        // gives three strings, and limit -1 keeps trailing empty ones, so "x:a," gives "a" and "".
        // Arguments are always strings.
        String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        List<Object> args = new ArrayList<>();
        if (step.contains(":")) {
            args.addAll(Arrays.asList((Object[]) step.substring(step.indexOf(':') + 1).split(",", -1)));
        }
        // click targets "Test ad" and close targets "Close", on the showing dialog if any, else on
        // the activity window.
        if (name.equals("click") || name.equals("close")) {
            View target = find(screen(activity), name.equals("click") ? "Test ad" : "Close");
            System.out.println(target == null ? "> nothing to " + name : "> " + name + " " + target.performClick());
            return;
        }
        for (Method method : ScrewLogicActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Only public methods declared by ScrewLogicActivity itself qualify, so inherited ones
            // such as finish are skipped. The first match by name is used.
            if (!method.getName().equals(name) || method.getDeclaringClass() != ScrewLogicActivity.class) {
                continue;
            }
            // A printing listener is appended when the last parameter is an AdListener, so steps
            // name only the other arguments.
            if (types.length > 0 && types[types.length - 1] == AdListener.class) {
                args.add(printingListener());
            }
            // Static methods get a null receiver.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args.toArray());
            if (method.getReturnType() != void.class) {
                System.out.println("> " + name + " returned " + result);
            }
            // Prints any activity the step started, such as the email intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("> started " + started + " extras " + started.getExtras());
            }
            return;
        }
        System.out.println("> no such step: " + step);
    }

    private static View screen(ScrewLogicActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Unlike the test helper, this returns the view itself only when it is clickable or
            // has no View parent, and otherwise returns its parent.
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints each callback with its arguments, or "()" when there are none.
     */
    private static AdListener printingListener() {
        return (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(), new Class<?>[]{AdListener.class},
                (proxy, method, methodArgs) -> {
                    System.out.println("> AdListener." + method.getName()
                            + (methodArgs == null ? "()" : Arrays.toString(methodArgs)));
                    return null;
                });
    }

    /** Runs the main looper, its clock moving on, while the app's background work answers. */
    private static void settle(long millis) throws InterruptedException {
        // Steps of 50 ms looper time plus 50 ms real sleep; 3000 gives 60 rounds.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
