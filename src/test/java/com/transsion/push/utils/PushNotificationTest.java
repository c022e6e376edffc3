/*
 * Drives push messages through PushMessagingService and checks the results. These are the posted
 * notification's views and icons, the click path through TransparentActivity, the batch
 * ImageLoader, HttpUtils reachability, the clock on custom views below API 31, and a transparent
 * message reaching a receiver through PushJobIntentService. A loopback server started once for the
 * class serves a 100x80 PNG for any path ending in .png and answers 404 to everything else. It
 * records each request method. Asynchronous work is awaited with settle, which idles the main
 * looper between polls.
 */
package com.transsion.push.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.transsion.push.PushManager;
import com.transsion.push.R;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.service.PushJobIntentService;
import com.transsion.push.service.PushMessagingService;
import com.transsion.pushui.activity.TransparentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Shared by all tests: started in serve, stopped in stop.
     */
    static HttpServer server;
    static String base;
    /**
     * Request methods in arrival order; urlCheckIsAGet clears the list before it reads it.
     */
    static final List<String> methods = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    /** Loopback image server: *.png answers a 100x80 PNG, anything else 404. */
    @BeforeClass
    public static void serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            methods.add(ex.getRequestMethod());
            // The path alone decides the answer: ".png" gets the image, anything else an empty
            // body and a 404 sent with -1, meaning no body.
            byte[] body = ex.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : new byte[0];
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Ends with "/" so file names can be appended directly.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * Up to 200 rounds of idling and 25 ms sleeps, about 5 s, returning silently on timeout.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException. It
     * returns the first posted notification once any exists.
     */
    Notification receive(String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        Robolectric.setupService(PushMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("push@fcm.example").setData(data).build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        settle(() -> shadowOf(manager).size() > 0);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    View inflate(RemoteViews views) {
        // Applies the RemoteViews into a throwaway parent so the resulting widgets can be read.
        return views.apply(app, new FrameLayout(app));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void messageBecomesNotificationWithItsImages() throws Exception {
        // Type 3 with both icons served as real PNGs.
        Notification n = receive("tcm_msg_id", "7", "noti_type", "3", "noti_title", "Sale", "noti_desc", "Half price",
                "noti_btn", "Open", "noti_icon", base + "icon.png", "noti_small_icon", base + "small.png");
        View collapsed = inflate(n.contentView);
        assertEquals("Sale", text(collapsed, R.id.tpush_titleTv));
        assertEquals("Half price", text(collapsed, R.id.tpush_descriptionTv));
        assertEquals("Open", text(collapsed, R.id.tpush_actionBtn));
        // The large icon only appears in the expanded view, where it must be visible and hold a
        // bitmap.
        ImageView large = inflate(n.bigContentView).findViewById(R.id.tpush_largeIconImg);
        assertEquals(View.VISIBLE, large.getVisibility());
        assertTrue(large.getDrawable() instanceof BitmapDrawable);
        // A fetched small icon becomes a bitmap icon.
        assertEquals(Icon.TYPE_BITMAP, n.getSmallIcon().getType());
    }

    @Test
    public void clickWithBrokenImagesOpensTargetThroughTransparentActivity() throws Exception {
        // an empty icon url and a missing small icon still post the notification
        Notification n = receive("tcm_msg_id", "8", "noti_type", "3", "noti_title", "Sale", "noti_icon", "",
                "noti_small_icon", base + "missing", "noti_open_content", "screwlogic://shop");
        // With the small icon missing, the notification falls back to a resource icon.
        assertEquals(Icon.TYPE_RESOURCE, n.getSmallIcon().getType());
        // The click intent targets TransparentActivity. Creating that activity with it starts
        // ACTION_VIEW on the open content URL and finishes the activity.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TransparentActivity.class.getName(), click.getComponent().getClassName());
        TransparentActivity page = Robolectric.buildActivity(TransparentActivity.class, click).create().get();
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("screwlogic://shop", target.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void batchFinishesWithEmptyAndFailedUrls() throws Exception {
        AtomicReference<HashMap<String, Bitmap>> got = new AtomicReference<>();
        // The callback receives one map with an entry for every URL, including the empty one.
        ImageLoader.loadImages(1, Arrays.asList("", base + "missing", base + "a.png"), got::set);
        settle(() -> got.get() != null);
        assertEquals(3, got.get().size());
        // A failed load keeps its key with a null value, while the PNG loads.
        assertNull(got.get().get(base + "missing"));
        assertNotNull(got.get().get(base + "a.png"));
    }

    @Test
    public void urlCheckIsAGet() throws Exception {
        methods.clear();
        // The first request the server records must be a GET.
        assertTrue(HttpUtils.isUrlReachable(base + "a.png"));
        assertEquals("GET", methods.get(0));
    }

    @Test
    public void customViewBelow31ShowsTwelveHourClock() {
        // a zone where it is now 15:xx, which a 24-hour pattern would show as "15:xx PM"
        int offset = (15 - LocalTime.now(ZoneOffset.UTC).getHour() + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 14 ? "-" + (24 - offset) : "+" + offset)));
        // US English so the marker reads "PM".
        Locale.setDefault(Locale.US);
        PushMessage message = new PushMessage();
        message.notiType = 3;
        message.appName = "Screw";
        // Pretends to run on API 30 so the below-31 view path is taken; the finally block sets the
        // field again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            View view = inflate(NotificationViews.createCustomViews(app, message, null, true));
            // One-digit hour with a PM marker, such as "Screw · 3:05 PM", shows a twelve-hour
            // clock.
            assertTrue(text(view, R.id.tpush_smallTitleTv).matches("Screw \u00b7 \\d:\\d\\d PM"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void transmitMessageGoesThroughTransparentActivityAndJobToReceiver() throws Exception {
        String[] heard = new String[1];
        PushManager.getInstance().registerReceiver(app, new IPushBroadcastReceiver() {
            @Override
            public void onSdkInitSuccess(Context context, String clientId, String token) {
            }

            @Override
            public void onMessageReceive(Context context, long msgId, String transmitMsg) {
                heard[0] = msgId + ":" + transmitMsg;
            }
        });
        // Carries only a message id and trans_data, with no notification fields; the test expects
        // it to launch an activity.
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage.Builder("push@fcm.example")
                .addData("tcm_msg_id", "9").addData("trans_data", "level=3").build());
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(TransparentActivity.class, launch).create();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Creating TransparentActivity with the launch intent must leave job 1003 pending.
        settle(() -> jobs.getPendingJob(1003) != null);
        assertNotNull(jobs.getPendingJob(1003));
        // the job's work as JobScheduler would hand it to the service
        Intent work = new Intent().putExtra("message", launch.getStringExtra("message")).putExtra("service_type", "message");
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(PushJobIntentService.class), "onHandleWork",
                ClassParameter.from(Intent.class, work));
        settle(() -> heard[0] != null);
        // The receiver hears message id 9 and the trans_data text, joined by a colon.
        assertEquals("9:level=3", heard[0]);
    }
}
