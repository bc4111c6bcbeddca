/*
 * Gives every SDK test a running SdkBackendServer and a clean start. Before each test it starts
 * the server, nulls a fixed list of static instance and cached fields by reflection, and resets
 * billing and Facebook state; after each test it stops the server. recorder turns
 * TopCallbackListener calls into strings in events, and await and awaitEvent block until the SDK's
 * answer has been handled on the main looper.
 */
package com.core.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.SdkBackendServer;

import com.android.billingclient.api.BillingClient;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.billing.GoogleBillingUtil;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared by the tests: the backend stand-in on the manifest's loopback port, fresh singletons for
 * each test, and a wait that runs the main looper until the SDK's background request answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /** What a TopCallbackListener was told: "code" or "auth:username". */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Records result codes as bare numbers and auth results by username, so tests await strings
     * such as 1 or auth:ann.
     */
    protected final TopCallbackListener recorder = new TopCallbackListener() {
        @Override
        public void onResult(int code, String message) {
            events.add("" + code);
        }

        @Override
        public void onAuthResult(TopToken token) {
            events.add("auth:" + token.getUsername());
        }
    };

    @Before
    public void startBackend() throws Exception {
        SdkBackendServer.start(SdkBackendServer.DEFAULT_PORT);
        // Each pair is a class name and a static field; nulling them keeps one test's singletons
        // and cached values out of the next. A renamed class or field makes every test fail here
        // with ClassNotFoundException or NoSuchFieldException.
        for (String[] f : new String[][]{
                {"com.core.sdk.platfrom.TopManager", "instance"},
                {"com.core.sdk.manager.YZXTopSDK", "instance"},
                {"com.lanlevio.platfrom.core.YZXSDK", "instance"},
                {"com.lanlevio.platfrom.core.YZXSDK", "initCallback"},
                {"com.lanlevio.platfrom.platform.YZXGameSDK", "instance"},
                {"com.lanlevio.game.SDKUtils", "instance"},
                {"com.core.sdk.widget.floatwindow.utils.FloatWindowHelper", "instance"},
                {"com.core.sdk.net.ParameterMap", "instance"},
                {"com.core.sdk.utils.PhoneUtil", "instance"},
                {"com.core.sdk.utils.SDKInstallations", "sID"},
                {"com.elvenia.bsydxc.yzx.version.Global", "main"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // The first null is the receiver, which a static field ignores.
            field.set(null, null);
        }
        // The billing connection, the listener map held by GoogleBillingUtil's instance and
        // BillingClient are all reset, so purchases and listeners from a previous test do not fire
        // again.
        GoogleBillingUtil.endConnection();
        Field listeners = GoogleBillingUtil.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(GoogleBillingUtil.getInstance())).clear();
        BillingClient.reset();
        // Clears any Facebook token a test set, so Facebook login starts with no token.
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void stopBackend() {
        SdkBackendServer.stop();
    }

    /** Runs the main looper until the condition holds (the SDK answers on it), at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Fixed 10 s budget; when it runs out, fail throws an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs tasks already posted, so a condition met by a queued task passes
            // without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected void awaitEvent(final String event) throws Exception {
        await(() -> events.contains(event));
    }
}
