/*
 * Drives the demo game and the SDK screens end to end under Robolectric. It checks the floating
 * button, the user center's three tabs, and the email, password, account-bind, share and logout
 * flows. Each test starts with login, which starts the game, follows the intent it fires into
 * YZXCoreActivity and waits for a token. center then clicks the float button and builds the user
 * center from the intent that click started, and sub-screens open the same way through screen,
 * which keeps the newest YZXCoreActivity in core. Helpers find views in the topmost visible
 * fragment, idle the main looper after each click and poll with await until asynchronous work
 * shows up.
 */
package com.core.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.SdkBackendServer;

import com.core.sdk.SdkTestBase;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.fragment.*;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.teldedor.game.h5.MainActivity;
import com.teldedor.game.h5.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The float button, user center tabs and the account screens, logged in through the demo game. */
public class UserCenterTest extends SdkTestBase {

    /**
     * Set by login and left for the helpers; floatButton, center and next all read game, and a
     * test only reaches ucc after center has filled it.
     */
    private ActivityController<MainActivity> gc;
    private MainActivity game;
    private ActivityController<YZXUserCenterActivity> ucc;

    @Test
    public void floatButtonFollowsLoginLifecycleAndOpensCenter() throws Exception {
        login(null);
        // The button is the second child of the game's content view, so it exists only while a
        // login is active.
        View b = floatButton();
        assertEquals(View.VISIBLE, b.getVisibility());
        gc.pause();
        assertEquals(View.GONE, b.getVisibility());
        gc.resume();
        assertEquals(View.VISIBLE, b.getVisibility());
        // The SDK's own onStop hides the button even though the activity stays resumed, and its
        // onResume must run before the click.
        YZXGameSDK.getInstance().onStop();
        assertEquals(View.GONE, b.getVisibility());
        YZXGameSDK.getInstance().onResume();
        // The click does not start the center itself; it fires an intent that next reads from the
        // game's started-activity queue.
        b.performClick();
        assertEquals(YZXUserCenterActivity.class.getName(), next(game).getComponent().getClassName());
        // Destroying the game removes the button, so the content view keeps one child and
        // floatButton returns null.
        gc.pause().stop().destroy();
        assertNull(floatButton());
    }

    @Test
    public void centerTabsFeedbackUrlFaqAndClose() throws Exception {
        login(null);
        YZXUserCenterActivity uc = center();
        assertTab(uc, 0);
        click(uc, R.id.yzx_top_center_server);
        assertTab(uc, 1);
        click(uc, R.id.yzx_top_center_feedback);
        assertTab(uc, 2);
        TopToken t = TopManager.getInstance().getToken();
        // Built from the logged-in token: the service url, then token, lang=zh and gameid=1001 as
        // query parameters.
        assertEquals(t.getService_url() + "?token=" + t.getToken() + "&lang=zh&gameid=1001",
                shadowOf((WebView) v(uc, R.id.yzx_top_webview)).getLastLoadedUrl());
        // the page's file input: the picker opens once the storage permission is granted; a denied
        // permission or a dismissed picker answers the page with null
        WebView w = (WebView) v(uc, R.id.yzx_top_webview);
        // Collects every value the page's file callback receives; a null entry means the page was
        // answered with null.
        List<Object> picked = new ArrayList<>();
        // The first pass denies the permission and the second grants it. Each pass opens the
        // chooser, takes the request it made and feeds back a result through the activity's
        // requestPermissions path with that grant.
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            shadowOf(w).getWebChromeClient().onShowFileChooser(w, picked::add, null);
            ShadowActivity.PermissionsRequest r = shadowOf(uc).getLastRequestedPermission();
            shadowOf(uc).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK,
                    new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
            // Idles so the permission result handler runs before the next pass opens the chooser
            // again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the denied pass answered, and it answered with null; the granted pass started the
        // picker and left its callback pending.
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
        Intent picker = shadowOf(uc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Cancelling the picker answers the pending callback, which adds the second entry as null.
        shadowOf(uc).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(2, picked.size());
        assertNull(picked.get(1));
        click(uc, R.id.yzx_top_center_user);
        assertTab(uc, 0);
        click(uc, R.id.yzx_top_center_close);
        assertTrue(uc.isFinishing());
        // The FAQ intent carries ACTION "faq", and a center built from it opens on the feedback
        // tab, index 2.
        YZXGameSDK.getInstance().openFaq(game);
        Intent faq = next(game);
        assertEquals("faq", faq.getStringExtra("ACTION"));
        assertTab(Robolectric.buildActivity(YZXUserCenterActivity.class, faq).setup().get(), 2);
    }

    @Test
    public void bindThenChangeEmailWithCountdownAndWrongCodes() throws Exception {
        login(null);
        YZXUserCenterActivity uc = center();
        assertEquals("ID: 100001", text(uc, R.id.yzx_top_center_id));
        assertEquals("Bind", text(uc, R.id.yzx_top_center_bind_status));
        FragmentActivity a = screen(uc, R.id.yzx_top_center_bind, FragmentGuestBindEmail.class);
        // "a@b" fails the local email check, so no code is ever issued on the backend.
        type(a, R.id.yzx_top_guest_phone_bind_email, "a@b");
        click(a, R.id.yzx_top_guest_phone_bind_code_get);
        toast("Enter a valid email.");
        assertNull(SdkBackendServer.codeFor("a@b"));
        String e = "old@example.com", n = "new@example.com";
        type(a, R.id.yzx_top_guest_phone_bind_email, e);
        click(a, R.id.yzx_top_guest_phone_bind_code_get);
        toast("Code sent. Check your email.");
        // After a valid send, the get-code button is disabled and counts down from "60s".
        TextView get = (TextView) v(a, R.id.yzx_top_guest_phone_bind_code_get);
        assertFalse(get.isEnabled());
        assertEquals("60s", get.getText().toString());
        // A five-character code is rejected locally before any request is made.
        type(a, R.id.yzx_top_guest_phone_bind_code, "12345");
        click(a, R.id.yzx_top_guest_phone_bind_code_submit);
        toast("Enter the 6-character code.");
        // A code that differs from the issued one is rejected with the backend's message.
        submitCode(a, wrong(e));
        toast("verification code is wrong");
        // Sixty-one seconds outlasts the 60-second countdown, so the button is enabled again and
        // its label is reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(get.isEnabled());
        assertEquals("Get code", get.getText().toString());
        submitCode(a, SdkBackendServer.codeFor(e));
        toast("Email bound.");
        assertTrue(a.isFinishing());
        // Pausing and resuming the center is what refreshes the bind status label here.
        ucc.pause().resume();
        assertEquals("Bound", text(uc, R.id.yzx_top_center_bind_status));

        // With an email bound, the same row opens the unbind screen, whose email field uses the
        // bind_phone id.
        a = screen(uc, R.id.yzx_top_center_bind, FragmentGuestUnBindEmail.class);
        type(a, R.id.yzx_top_guest_phone_bind_phone, e);
        click(a, R.id.yzx_top_guest_phone_bind_code_get);
        // The send completes asynchronously here, so the test polls the backend until a code
        // exists for the old address.
        await(() -> SdkBackendServer.codeFor(e) != null);
        submitCode(a, wrong(e));
        toast("Wrong code.");
        submitCode(a, SdkBackendServer.codeFor(e));
        // Verifying the old email swaps the same core activity to FragmentBindNewEmail; core was
        // set by screen.
        await(() -> top(core) instanceof FragmentBindNewEmail);
        type(a, R.id.yzx_top_guest_phone_bind_phone, n);
        click(a, R.id.yzx_top_guest_phone_bind_code_get);
        await(() -> SdkBackendServer.codeFor(n) != null);
        submitCode(a, SdkBackendServer.codeFor(n));
        await(a::isFinishing);
        // The backend no longer holds a code for the new address after the bind succeeds.
        assertNull(SdkBackendServer.codeFor(n));
    }

    @Test
    public void guestChangesPasswordThenBindsAccount() throws Exception {
        login(null);
        // The generated guest name is the key under which the shared-preference name/password map
        // stores this account.
        String name = TopManager.getInstance().getToken().getUsername();
        YZXUserCenterActivity uc = center();
        assertEquals(View.VISIBLE, v(uc, R.id.yzx_top_center_bind_account).getVisibility());
        FragmentActivity a = screen(uc, R.id.yzx_top_center_change, FragmentChangePw.class);
        // The current password comes from the guest account saved on the device.
        type(a, R.id.yzx_top_change_pw_old, SDKGuestAccount.getUserInfo(a).getPw());
        type(a, R.id.yzx_top_change_pw_new, "newpass88");
        type(a, R.id.yzx_top_change_pw_again, "newpass8");
        click(a, R.id.yzx_top_change_pw_submit);
        toast("The passwords do not match.");
        type(a, R.id.yzx_top_change_pw_again, "newpass88");
        click(a, R.id.yzx_top_change_pw_submit);
        toast("Password changed.");
        // The new password must land in both the guest account store and the name-keyed preference
        // map.
        assertEquals("newpass88", SDKGuestAccount.getUserInfo(a).getPw());
        assertEquals("newpass88", SDKSharedPreferenceUtils.getHashMapData(a, SDKEntity.KEY_NAME_PW).get(name));

        a = screen(uc, R.id.yzx_top_center_bind_account, FragmentGuestBindAccount.class);
        // "ab" is rejected as an account name, while "hero2024" with matching passwords is
        // accepted.
        type(a, R.id.yzx_top_account_bind_name, "ab");
        type(a, R.id.yzx_top_account_bind_pw, "hero2024pw");
        type(a, R.id.yzx_top_account_bind_again, "hero2024pw");
        click(a, R.id.yzx_top_account_bind_submit);
        toast("Invalid account name.");
        type(a, R.id.yzx_top_account_bind_name, "hero2024");
        click(a, R.id.yzx_top_account_bind_submit);
        await(a::isFinishing);
        // After the refresh, the bound name replaces the guest name and the bind-account row is
        // hidden.
        ucc.pause().resume();
        assertEquals("hero2024", text(uc, R.id.yzx_top_center_name));
        assertEquals(View.GONE, v(uc, R.id.yzx_top_center_bind_account).getVisibility());
    }

    @Test
    public void namedAccountSharesAndLogsOut() throws Exception {
        login("knight77");
        YZXUserCenterActivity uc = center();
        assertEquals("knight77", text(uc, R.id.yzx_top_center_name));
        // A registered account never shows the bind-account row.
        assertEquals(View.GONE, v(uc, R.id.yzx_top_center_bind_account).getVisibility());
        // Snapshotting first proves the click produced new share content rather than reusing an
        // older one.
        Object before = ShareDialog.getLastShared();
        click(uc, R.id.yzx_share);
        assertNotSame(before, ShareDialog.getLastShared());
        assertEquals(TopManager.getInstance().getSDKConfig().getData().getShare().getFb_url(),
                ((ShareLinkContent) ShareDialog.getLastShared()).getContentUrl().toString());
        click(uc, R.id.yzx_top_center_logout);
        // The negative button dismisses the logout dialog and keeps the token.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(TopManager.getInstance().getToken());
        click(uc, R.id.yzx_top_center_logout);
        // The positive button logs out: the listener records "8", the token is cleared, the center
        // finishes and the float button is removed.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(events.contains("8"));
        assertNull(TopManager.getInstance().getToken());
        assertTrue(uc.isFinishing());
        assertNull(floatButton());
    }

    /** The demo game starts, inits and opens the login screen; null logs in as guest, else registers name. */
    private void login(String name) throws Exception {
        // The recorder is set before the game starts, so init and login events reach events.
        TopManager.getInstance().setSDKListener(recorder);
        gc = Robolectric.buildActivity(MainActivity.class).setup();
        game = gc.get();
        // The game's first started intent opens the login screen.
        FragmentActivity c = (FragmentActivity) Robolectric.buildActivity(YZXCoreActivity.class, next(game)).setup().get();
        if (name == null) {
            click(c, R.id.guest);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            click(c, R.id.account);
            click(c, R.id.yzx_top_account_register);
            type(c, R.id.yzx_top_account_register_name, name);
            type(c, R.id.yzx_top_account_register_pw, "knightpw1");
            type(c, R.id.yzx_top_account_register_again, "knightpw1");
        }
        // Both paths submit through the same id, and the test then polls TopManager until a token
        // is stored.
        click(c, R.id.yzx_top_account_register_submit);
        await(() -> TopManager.getInstance().getToken() != null);
    }

    private YZXUserCenterActivity center() throws Exception {
        // Requires an active login; otherwise floatButton returns null and this throws.
        floatButton().performClick();
        ucc = Robolectric.buildActivity(YZXUserCenterActivity.class, next(game)).setup();
        return ucc.get();
    }

    /**
     * The newest YZXCoreActivity built by screen, read later by lambdas that check its top
     * fragment.
     */
    private FragmentActivity core;

    /** Clicks a row of the account tab and opens the screen it starts. */
    private FragmentActivity screen(Activity uc, int row, Class<?> fragment) throws Exception {
        click(uc, row);
        core = Robolectric.buildActivity(YZXCoreActivity.class, next(uc)).setup().get();
        assertEquals(fragment, top(core).getClass());
        return core;
    }

    /**
     * Treats the last fragment in the manager's list as the top one, and throws when the activity
     * holds no fragments.
     */
    private Fragment top(FragmentActivity a) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        return fs.get(fs.size() - 1);
    }

    private View floatButton() {
        ViewGroup c = game.findViewById(android.R.id.content);
        // Child 0 is the game's own layout, so only a second child counts as the button.
        return c.getChildCount() > 1 ? c.getChildAt(1) : null;
    }

    /**
     * Fragments 0 to 2 must be the user, server and feedback pages in that order. Only page k is
     * shown, with a yzx_top_black label and a visible indicator; the others use yzx_top_black2 and
     * hide their indicator. For k=1, only FragmentConstant is visible.
     */
    private void assertTab(YZXUserCenterActivity uc, int k) {
        int[][] ids = {{R.id.yzx_top_center_user_tv, R.id.yzx_top_center_user_bt},
                {R.id.yzx_top_center_server_tv, R.id.yzx_top_center_server_bt},
                {R.id.yzx_top_center_server_feedback_tv, R.id.yzx_top_center_server_feedback_bt}};
        Class<?>[] pages = {FragmentUserCenter.class, FragmentConstant.class, FragmentWeb.class};
        for (int i = 0; i < 3; i++) {
            Fragment f = uc.getSupportFragmentManager().getFragments().get(i);
            assertEquals(pages[i], f.getClass());
            assertEquals(i == k, !f.isHidden());
            assertEquals(uc.getColor(i == k ? R.color.yzx_top_black : R.color.yzx_top_black2),
                    ((TextView) uc.findViewById(ids[i][0])).getCurrentTextColor());
            assertEquals(i == k ? View.VISIBLE : View.GONE, uc.findViewById(ids[i][1]).getVisibility());
        }
    }

    private void submitCode(Activity a, String code) throws Exception {
        type(a, R.id.yzx_top_guest_phone_bind_code, code);
        click(a, R.id.yzx_top_guest_phone_bind_code_submit);
    }

    private static String wrong(String email) {
        // Returns a six-character code that always differs from the issued one: "000000", or
        // "111111" when the real code is "000000". Throws if no code was issued for the email.
        return SdkBackendServer.codeFor(email).equals("000000") ? "111111" : "000000";
    }

    private void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        // Idles so the dialog's click handler and anything it posts run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity a) throws Exception {
        // A one-element array lets the lambda store the intent it polls for. The poll removes that
        // intent from the shadow's queue, so each call returns the next started activity.
        Intent[] i = {null};
        await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The view in the top visible fragment (screens stacked in one activity reuse ids). */
    private View v(Activity a, int id) {
        if (a instanceof FragmentActivity) {
            List<Fragment> fs = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
            for (int k = fs.size() - 1; k >= 0; k--) {
                View r = fs.get(k).isHidden() || fs.get(k).getView() == null ? null : fs.get(k).getView().findViewById(id);
                if (r != null) {
                    return r;
                }
            }
        }
        return a.findViewById(id);
    }

    private String text(Activity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(Activity a, int id, String s) {
        ((EditText) v(a, id)).setText(s);
    }

    private void click(Activity a, int id) throws Exception {
        // Waits until the view exists, since screens may attach their fragments after a delay,
        // then idles so the click's posted work runs.
        await(() -> v(a, id) != null);
        v(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toast(String s) throws Exception {
        // Polls until the latest toast matches exactly; an earlier toast with the same text does
        // not count once a newer one is shown.
        await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }
}
