/*
 * Runs the demo app under Robolectric from its SPlAsh activity through up to three screens, each
 * time following the explicit intent the current activity started. Before a screen resumes,
 * YZXSDK's callback is wrapped in a logging proxy. Any permission request is answered once
 * TopManager reports init, and then the run waits for the next started activity. show and idle
 * share the main-looper pumping and the toasts counter, so each toast prints once across the whole
 * run.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;
import androidx.fragment.app.*;
import com.lanlevio.platfrom.core.YZXSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.Callable;

/** Starts the demo from SPlAsh on the backend stand-in (-Ddemo.deny=true denies the permissions);
 * prints game callbacks, toasts, SDK logs and each screen reached. */
@RunWith(RobolectricTestRunner.class)
public class DemoAppRun {
    /**
     * Counts the toasts already printed; idle advances it, so later passes print only new toasts.
     */
    int toasts;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = new PrintStream(System.out, true) {
            public void println(String s) {
                // Keeps only lines from the listed tags; the pattern expects one level character,
                // a slash, the tag, then a colon and a space.
                if (s.matches("(?s)./(YZXSDK|TopSDK|AppsFlyerLib|AppEventsLogger|ShareDialog|yzx_facebook|事件追踪): .*")) super.println("log    " + s);
            }
        };
        backend.SdkBackendServer.start(18766);
        Intent n = new Intent(RuntimeEnvironment.getApplication(), com.teldedor.game.h5.SPlAsh.class);
        // Stops after three screens, or as soon as no further explicit intent was started.
        for (int i = 0; i < 3 && n != null; i++) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(n.getComponent().getClassName()).asSubclass(Activity.class), n).create();
            // The YZXSDK singleton outlives each loop pass, so the proxy is installed only if the
            // field does not already hold a proxy; otherwise every call would be logged twice.
            Object cb = ReflectionHelpers.getField(YZXSDK.getInstance(), "callback");
            if (!Proxy.isProxyClass(cb.getClass())) ReflectionHelpers.setField(YZXSDK.getInstance(), "callback",
                    Proxy.newProxyInstance(cb.getClass().getClassLoader(), cb.getClass().getInterfaces(), (p, m, v) -> {
                        System.out.println("game   " + m.getName() + (v == null ? "()" : Arrays.toString(v)));
                        // Forwards to the wrapped callback so the game still reacts; v is null for
                        // methods without arguments, and Method.invoke accepts that.
                        return m.invoke(cb, v);
                    }));
            Activity a = c.start().postCreate(null).resume().visible().get();
            show(a);
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r != null) {
                // Waits up to 10 s for TopManager's init before answering the permission request.
                idle(() -> com.core.sdk.platfrom.TopManager.getInstance().isInit(), 10000);
                boolean deny = Boolean.getBoolean("demo.deny");
                int[] res = new int[r.requestedPermissions.length];
                // -1 and 0 are PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED; on grant,
                // the shadow application is also told the permissions are held.
                Arrays.fill(res, deny ? -1 : 0);
                if (!deny) shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
                System.out.println("perm   denied=" + deny);
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, res);
            }
            // Only the first two screens wait for a next activity, since nothing after the third
            // is built.
            if (i < 2) idle(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
            while ((n = shadowOf(a).getNextStartedActivity()) != null && n.getComponent() == null) ;
        }
        backend.SdkBackendServer.stop();
    }

    void show(Activity a) throws Exception {
        // Idles for 300 ms with a condition that never holds, so pending UI work and fragment
        // transactions settle before the screen is described.
        idle(() -> false, 300);
        String s = "screen " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : "");
        if (a instanceof FragmentActivity) for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) s += " / " + f.getClass().getSimpleName();
        }
        System.out.println(s);
    }

    void idle(Callable<Boolean> cond, long ms) throws Exception {
        // Polls every 20 ms and checks the condition after each looper pass, so it returns at once
        // if the condition already holds; otherwise it returns silently when ms run out.
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Toast> t = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < t.size(); toasts++) {
                System.out.println("toast  " + ReflectionHelpers.getField(shadowOf(t.get(toasts)), "text"));
            }
            if (cond.call() || System.currentTimeMillis() > end) return;
        }
    }
}
