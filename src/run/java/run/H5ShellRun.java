/*
 * Launches the H5 shell's MainActivity against SdkBackendServer and follows its request to open
 * YZXCoreActivity. It signs in as a guest by clicking through that screen and finishes once the
 * shell's WebView loads an https URL. pump is the one wait loop: it runs the main looper, echoes
 * new SDK logs, toasts and WebView URLs (tracked in the logs, toast and url fields), and polls a
 * step until that step returns non-null.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import backend.SdkBackendServer;

import com.core.sdk.ui.YZXCoreActivity;
import com.elvenia.bsydxc.yzx.MainActivity;
import com.lanlevio.platfrom.utils.SDKRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the H5 shell (com.elvenia.bsydxc.yzx.MainActivity) under Robolectric on the backend stand-in
 * and prints what it reports. A start, not a test:  mvn -B -q -Prun test -Dtest=H5ShellRun
 */
@RunWith(RobolectricTestRunner.class)
public class H5ShellRun {
    /**
     * Tags are matched as |tag| substrings, so the bars stop one tag from matching inside a longer
     * one.
     */
    private static final String TAGS = "|MyTest|YZXSDK|TopSDK|VersionCompare|ResManager|AppsFlyerLib|ShareDialog|";
    /**
     * Index of the next ShadowLog entry not yet looked at.
     */
    private int logs;
    /**
     * The last URL and toast printed, so a repeat is not printed again.
     */
    private String url, toast;
    private WebView web;

    @Test
    public void run() throws Exception {
        SdkBackendServer.start(SdkBackendServer.DEFAULT_PORT);
        // The finally block stops the server even when a step runs out of time.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            web = main.findViewById(SDKRes.getResId(main, "webView", "id"));
            // Waits for MainActivity to start the SDK's login screen; that intent is then used to
            // build YZXCoreActivity, carrying its ACTION extra.
            Intent login = pump(() -> shadowOf(main).getNextStartedActivity());
            say("screen " + login.getComponent().getShortClassName() + " " + login.getStringExtra("ACTION"));
            // the player takes "guest" on the login screen, then keeps the offered guest account
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity screen = Robolectric.buildActivity(YZXCoreActivity.class, login).setup().get();
            screen.findViewById(SDKRes.getResId(screen, "guest", "id")).performClick();
            // The submit button exists only once the guest fragment is shown, so the lookup is
            // polled until findViewById returns non-null.
            pump(() -> screen.<View>findViewById(SDKRes.getResId(screen, "yzx_top_account_register_submit", "id"))).performClick();
            pump(() -> url.startsWith("https:") ? url : null);
        } finally {
            SdkBackendServer.stop();
        }
    }

    /** Runs the main looper, printing new logs, toasts and WebView URLs, until the step answers (10 s at most). */
    private <T> T pump(Callable<T> step) throws Exception {
        // The deadline is checked before each pass; the step runs after logs, toasts and URLs are
        // echoed, so they print before it answers.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> all = ShadowLog.getLogs();
            for (; logs < all.size(); logs++) {
                if (TAGS.contains("|" + all.get(logs).tag + "|")) {
                    say("log " + all.get(logs).tag + ": " + all.get(logs).msg);
                }
            }
            // Only the newest toast is read on each pass, so when two toasts appear between passes
            // only the second is printed.
            String t = ShadowToast.getTextOfLatestToast();
            if (t != null && !t.equals(toast)) {
                say("toast " + (toast = t));
            }
            String u = shadowOf(web).getLastLoadedUrl();
            if (u != null && !u.equals(url)) {
                say("webView " + (url = u));
            }
            T answer = step.call();
            if (answer != null) {
                return answer;
            }
        }
        throw new IllegalStateException("no answer in 10 s");
    }

    private static void say(String line) {
        System.out.println("[h5] " + line);
    }
}
