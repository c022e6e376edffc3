/*
 * Robolectric tests for the Athena config fetch and the task scheduler. The first test points the
 * SDK at a local backend, at first with nobody listening and then listening on the same port. It
 * checks the server time, the recorded configs and how many config requests reach the backend. The
 * second test makes a task finish before its submit call returns and checks that the task can be
 * submitted again.
 */
package athena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.transsion.athena.data.AppIdRegistry;
import com.transsion.core.CoreUtil;
import com.transsion.ga.AthenaAnalytics;
import com.zenvedor.screwlogic.host.backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AthenaConfigTest {

    private static long configRequests(LocalBackend backend) {
        // Counts the requests the backend received whose path starts with /athena/.
        return backend.received().stream().filter(r -> r.startsWith("/athena/")).count();
    }

    private static void settle(ConfigManager manager) throws InterruptedException {
        // Polls every 50 ms, up to 200 times (about 10 seconds), until a server time is set and no
        // fetch is pending.
        for (int i = 0; i < 200 && (manager.serverTime == null || manager.pendingCount.get() != 0); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void configsAndServerTimeAreFetchedAgainAfterNoAnswerThenKeptUntilDue() throws Exception {
        CoreUtil.init(RuntimeEnvironment.getApplication());
        AppIdRegistry.registerId(3622);
        LocalBackend backend = new LocalBackend();
        String url = backend.start(null);
        // Stopping right after start leaves a real URL whose port has no listener.
        backend.stop();
        System.setProperty("screwlogic.backend", url);
        try {
            // nobody answers: the time is 0, no config is kept
            ConfigManager manager = AthenaFactory.create().manager;
            settle(manager);
            assertEquals(0L, (long) manager.serverTime);

            backend.start(null, new URL(url).getPort());
            // Clearing the time makes settle wait for the next fetch's answer instead of returning
            // on the old 0.
            manager.serverTime = null;
            AthenaFactory.create();
            settle(manager);
            // Allows the server's time to differ from the local clock by up to 60 seconds.
            assertEquals(System.currentTimeMillis(), manager.serverTime, 60_000);
            assertEquals("{\"interval\":86400000,\"upload\":1}", AthenaAnalytics.recorded().getString("globalConfig"));
            assertTrue(AthenaAnalytics.recorded().getString("appConfig").contains("id=3622"));

            // both configs are due again only after their interval
            long requests = configRequests(backend);
            manager.serverTime = null;
            AthenaFactory.create();
            settle(manager);
            // Equal counts mean the third create sent no config request.
            assertEquals(requests, configRequests(backend));
        } finally {
            backend.stop();
            System.clearProperty("screwlogic.backend");
        }
    }

    @Test
    public void aTaskThatEndsBeforeItsSubmitReturnsCanBeSubmittedAgain() throws Exception {
        TaskScheduler scheduler = new TaskScheduler(new Handler(Looper.getMainLooper()));
        CountDownLatch ran = new CountDownLatch(1);
        Thread submitter = Thread.currentThread();
        PriorityTask task = new PriorityTask() {
            int keys;

            @Override
            public Object execute() {
                return null;
            }

            @Override
            public void run() {
                super.run();
                ran.countDown();
            }

            @Override
            protected String getKey() {
                // the submitter's second look at the key comes after the task has run
                if (Thread.currentThread() == submitter && ++keys == 2) {
                    try {
                        // Holds the submitter's second key read until run has counted down, or
                        // until 500 ms pass.
                        ran.await(500, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
                return "key";
            }
        };
        assertTrue(scheduler.submit(task));
        // Waits up to 5 seconds for the first run to finish.
        ran.await(5, TimeUnit.SECONDS);
        assertTrue(scheduler.submit(task));
    }
}
