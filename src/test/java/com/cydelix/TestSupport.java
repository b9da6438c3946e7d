package com.cydelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cydelix.manger.UserManager;
import com.cydelix.ui.page.HostPage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The tests' base: each test gets a fresh backend stand-in on the config's port; shared steps: the seed user's login,
 * waiting for replies on the main looper, and opening pages as HostPage does.
 */
public abstract class TestSupport {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = startServer();
    }

    /**
     * Robolectric's native runtime fills its JNI class table (java.nio buffers, FileDescriptor) on the first native call
     * that needs it, without a lock: first image decodes on two app threads at once abort the JVM. One call here first.
     */
    @Before
    public void fillNativeClassTable() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Starts the stand-in; also drops UserManager's preferences cached from an earlier test's app. */
    public static BackendServer startServer() throws Exception {
        java.lang.reflect.Field prefs = UserManager.class.getDeclaredField("userPrefs");
        prefs.setAccessible(true);
        prefs.set(UserManager.getInstance(), null);
        return new BackendServer().start(BackendServer.PORT);
    }

    /** Logs in as the seed user 1, as a completed login would have saved it. */
    public static void login() {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "1");
        user.put("token", "seed-token-1");
        user.put("nickname", "小城");
        UserManager.getInstance().saveUserInfo(user);
    }

    /** Runs the main looper until condition holds, for at most 10 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Counts the calls of one backend method from now on. */
    public AtomicInteger count(String method) {
        AtomicInteger calls = new AtomicInteger();
        BackendServer.Method real = server.methods.get(method);
        server.methods.put(method, r -> {
            calls.incrementAndGet();
            return real.call(r);
        });
        return calls;
    }

    /** Gives replies that the app should not get half a second to arrive. */
    public static void settleReplies() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the page of the given class in a HostPage, with extras, and shows it. */
    public static ActivityController<HostPage> openPage(Class<?> page, Intent extras) {
        Intent intent = HostPage.intent(org.robolectric.RuntimeEnvironment.getApplication(), page.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(HostPage.class, intent).setup();
    }

    /** The activity the given one started last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }
}
