/*
 * Drives the SDK's login screens end to end. A plain Activity plays the game, TopManager.login
 * starts YZXCoreActivity with an ACTION extra, and each test builds that activity from the
 * captured intent and clicks its views by resource id name. The helpers share the game, core and
 * seen fields: v polls until a view exists, open waits for a fragment class on top and visible,
 * api sets up accounts through TopSDKPresenter, and toast and bad check what the user is told.
 * Results come back through recorder's events, toasts, dialogs and SharedPreferences.
 */
package com.core.sdk.ui;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.SdkBackendServer;

import com.core.sdk.SdkTestBase;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.mvp.TopSDKPresenter;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.fragment.*;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginFlowTest extends SdkTestBase {
    /**
     * The host activity; TopManager starts SDK screens and dialogs from it.
     */
    Activity game;
    /**
     * The YZXCoreActivity on screen; core() replaces it, so each screen is a fresh instance.
     */
    Activity core;
    /**
     * Tag-to-JSON answers from the presenters that api creates.
     */
    final Map<String, String> seen = new ConcurrentHashMap<>();

    /**
     * Builds the game and waits for init result 1, so login runs only after a successful init.
     */
    private void start() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setActivity(game);
        TopManager.getInstance().setSDKListener(recorder);
        TopManager.getInstance().initTopSDK(game);
        awaitEvent("1");
    }

    /**
     * Runs init on first use, then calls login and returns the activity it started, or null when
     * none was started, as with a saved token.
     */
    private Intent login() throws Exception {
        if (game == null) start();
        TopManager.getInstance().login();
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the screen for the intent's
     * ACTION is built before the test looks for its views.
     */
    private void core(Intent i) {
        core = Robolectric.buildActivity(YZXCoreActivity.class, i).setup().get();
    }

    /**
     * Resolves the id by name and waits up to 10 s, because views of a fragment added later appear
     * only after looper passes.
     */
    private View v(String id) throws Exception {
        await(() -> core.findViewById(SDKRes.getId(core, id)) != null);
        return core.findViewById(SDKRes.getId(core, id));
    }

    private void click(String id) throws Exception {
        v(id).performClick();
    }

    private String text(String id) throws Exception {
        return ((TextView) v(id)).getText().toString();
    }

    private void type(String id, String t) throws Exception {
        ((TextView) v(id)).setText(t);
    }

    /**
     * Resolves an SDK string by name through the game's resources, so assertions compare against
     * the app's own text.
     */
    private String s(String name) {
        return game.getString(SDKRes.getStringId(game, name));
    }

    private void toast(String t) throws Exception {
        await(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a submit that must refuse the form with the toast msg. */
    private void bad(String submit, String msg) throws Exception {
        ShadowToast.reset();
        click(submit);
        assertEquals(s(msg), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The last fragment added is taken as the top one; open also requires it to be visible.
     */
    private Fragment top() {
        List<Fragment> l = ((YZXCoreActivity) core).getSupportFragmentManager().getFragments();
        return l.get(l.size() - 1);
    }

    private void open(Class<?> c) throws Exception {
        await(() -> c.isInstance(top()) && top().isVisible());
    }

    /**
     * Matches by prefix because a third-party username is only known to start with the provider
     * name, e.g. auth:google.
     */
    private void authStarts(String p) throws Exception {
        await(() -> events.stream().anyMatch(e -> e.startsWith("auth:" + p)));
    }

    /**
     * Calls one presenter method chosen by tag with a map built from alternating keys and values,
     * waits for its answer and returns data.token when the JSON mentions token, else the whole
     * JSON. For example, registering alice01 with pass111 returns that account's token. A new
     * presenter is made per call, but all of them share seen.
     */
    private String api(String tag, Object... kv) throws Exception {
        TopSDKPresenter p = new TopSDKPresenter(game);
        p.attachView(seen::put);
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        if (tag.equals("RESULT_GUEST")) p.topGuestLogin();
        if (tag.equals("RESULT_ACCOUNT_REGISTER")) p.topAccountRegister(m);
        if (tag.equals("RESULT_ACCOUNT")) p.topAccountLogin(m);
        if (tag.equals("RESULT_GET_PHONE_CODE")) p.topGetCode(m);
        if (tag.equals("RESULT_BIND_NEW_EMAIL")) p.topBindNewEmail(m);
        await(() -> seen.containsKey(tag));
        String d = seen.remove(tag);
        // The token test is a plain substring check, so any answer containing the word token is
        // parsed and must have data.token.
        return d.contains("token") ? JsonParser.parseString(d).getAsJsonObject().getAsJsonObject("data").get("token").getAsString() : d;
    }

    /**
     * Advances the main looper's clock by s seconds and runs whatever falls due, which drives
     * countdowns and delayed auto login.
     */
    private void idleFor(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void noTokenOpensChooser() throws Exception {
        // With nothing saved, login opens YZXCoreActivity with ACTION_LOGIN_GOOGLE, whose
        // FragmentGF shows all four sign-in buttons.
        Intent i = login();
        assertEquals(YZXCoreActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ACTION_LOGIN_GOOGLE", i.getStringExtra("ACTION"));
        core(i);
        open(FragmentGF.class);
        for (String id : new String[]{"facebook", "google", "account", "guest"}) assertTrue(v(id).isShown());
    }

    @Test
    public void guestUnchangedLogsInEditedBinds() throws Exception {
        // With storage permission granted, the guest form is prefilled with a name of the form
        // guest plus six digits, the same name SDKGuestAccount stores.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        core(login());
        click("guest");
        open(FragmentGuestRegisterTop.class);
        String name = text("yzx_top_account_register_name");
        assertTrue(name.matches("guest\\d{6}"));
        assertEquals(name, SDKGuestAccount.getUserInfo(core).getName());
        // Submitting the unchanged form logs in as that guest, toasts the visitor notice and
        // finishes the screen, leaving the last view added to the game's content visible.
        click("yzx_top_account_register_submit");
        awaitEvent("auth:" + name);
        assertEquals(s("top_message_user_account_visitor_alt2"), ShadowToast.getTextOfLatestToast());
        assertTrue(core.isFinishing());
        ViewGroup c = game.findViewById(android.R.id.content);
        assertTrue(c.getChildAt(c.getChildCount() - 1).isShown());

        // Second round: permission denied and the name edited to hero0001. Submit raises a dialog;
        // after its positive button, a denied result for request code 10001 is fed to the top
        // fragment, and login still completes.
        TopManager.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        core(login());
        click("guest");
        open(FragmentGuestRegisterTop.class);
        type("yzx_top_account_register_name", "hero0001");
        click("yzx_top_account_register_submit");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        top().onRequestPermissionsResult(10001, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        awaitEvent("auth:hero0001");
        assertTrue(core.isFinishing());
    }

    @Test
    public void accountLoginFromSavedListThenNotice() throws Exception {
        Intent i = login();
        // Two accounts are registered through the presenter and saved as the login list; the form
        // then prefills bob0002.
        api("RESULT_ACCOUNT_REGISTER", "account", "alice01", "password", "pass111");
        api("RESULT_ACCOUNT_REGISTER", "account", "bob0002", "password", "pass222");
        Map<String, String> saved = new LinkedHashMap<>();
        saved.put("alice01", "pass111");
        saved.put("bob0002", "pass222");
        TopManager.getInstance().setLoginInfo(game, saved);
        core(i);
        click("account");
        open(FragmentLoginAccount.class);
        assertEquals("bob0002", text("yzx_top_account_to_name"));
        click("yzx_top_account_to_name_arrowdown");
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("pass111", text("yzx_top_account_to_pw"));
        click("yzx_top_account_to_submit");
        awaitEvent("auth:alice01");
        assertTrue(core.isFinishing());
        // With no notice set, nothing further starts after login.
        assertNull(shadowOf(core).getNextStartedActivity());

        // With a login notice set, logging in with the prefilled bob0002 starts an
        // ACTION_LOGIN_BOARD screen that shows the notice; its ok button finishes it.
        SdkBackendServer.setLoginNotice("Double gold today");
        TopManager.getInstance().logout();
        core(login());
        click("account");
        click("yzx_top_account_to_submit");
        awaitEvent("auth:bob0002");
        Intent board = shadowOf(core).getNextStartedActivity();
        assertEquals("ACTION_LOGIN_BOARD", board.getStringExtra("ACTION"));
        core(board);
        assertEquals("Double gold today", text("yzx_top_board_content"));
        click("yzx_top_board_ok");
        assertTrue(core.isFinishing());
    }

    @Test
    public void registerSavesAndLogsIn() throws Exception {
        core(login());
        click("account");
        click("yzx_top_account_register");
        open(FragmentAccountRegister.class);
        type("yzx_top_account_register_name", "newbie01");
        type("yzx_top_account_register_pw", "abc12345");
        type("yzx_top_account_register_again", "abc12345");
        click("yzx_top_account_register_submit");
        awaitEvent("auth:newbie01");
        assertTrue(core.isFinishing());
        // The password is saved in the KEY_NAME_PW map, keyed by account name.
        assertEquals("abc12345", SDKSharedPreferenceUtils.getHashMapData(game, SDKEntity.KEY_NAME_PW).get("newbie01"));
    }

    @Test
    public void forgotPasswordByEmailCode() throws Exception {
        Intent i = login();
        // Setup through the presenter: register carol01, request a code for the address, then bind
        // that address with the issued code and the account's token.
        String token = api("RESULT_ACCOUNT_REGISTER", "account", "carol01", "password", "pass333");
        String mail = "carol@example.com";
        api("RESULT_GET_PHONE_CODE", "type", 1, "email", mail);
        api("RESULT_BIND_NEW_EMAIL", "email", mail, "code", SdkBackendServer.codeFor(mail), "token", token);
        core(i);
        click("account");
        click("yzx_top_account_to_forget");
        open(FragmentForgetTop.class);
        type("yzx_top_guest_phone_forget_email", mail);
        click("yzx_top_account_forget_submit_code_get");
        toast(s("top_message_user_account_code_alt2"));
        // One second after the code request the button reads 59s and stays disabled; 60 seconds
        // later it is enabled again.
        idleFor(1);
        assertEquals("59s", text("yzx_top_account_forget_submit_code_get"));
        assertFalse(v("yzx_top_account_forget_submit_code_get").isEnabled());
        idleFor(60);
        assertTrue(v("yzx_top_account_forget_submit_code_get").isEnabled());
        type("yzx_top_account_forget_submit_code", SdkBackendServer.codeFor(mail));
        click("yzx_top_account_forget_submit");
        open(FragmentForgetNewPw.class);
        type("yzx_top_forget_new_pw", "fresh999");
        // Passwords that differ only in the last character are refused locally with password_alt3.
        type("yzx_top_forget_new_pw_again", "fresh99");
        bad("yzx_top_forget_new_pw_submit", "top_message_user_account_password_alt3");
        type("yzx_top_forget_new_pw_again", "fresh999");
        click("yzx_top_forget_new_pw_submit");
        // A successful change toasts and returns to FragmentForgetTop; logging in through the
        // presenter with fresh999 shows the server took the new password.
        toast(s("top_message_user_account_password_change"));
        open(FragmentForgetTop.class);
        api("RESULT_ACCOUNT", "account", "carol01", "password", "fresh999");
    }

    /**
     * Clicks google, checks that a sign-in intent was started for a result, and answers it with
     * RESULT_OK and the given data.
     */
    private void google(Intent data) throws Exception {
        click("google");
        ShadowActivity.IntentForResult r = shadowOf(core).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, r.intent.getAction());
        shadowOf(core).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void googleFailure1003ThenSuccess() throws Exception {
        core(login());
        // Empty data fails locally with a toast. An id without idToken reaches the server, whose
        // error message is toasted and something is logged under GoogleSignInClient. With both
        // extras, login completes as a google user.
        google(new Intent());
        toast("Google login failure ");
        google(new Intent().putExtra("id", "g-7"));
        toast("third-party sign-in failed");
        assertFalse(ShadowLog.getLogsForTag("GoogleSignInClient").isEmpty());
        google(new Intent().putExtra("id", "g-7").putExtra("idToken", "t"));
        authStarts("google");
        assertTrue(core.isFinishing());
    }

    @Test
    public void facebookNeedsToken() throws Exception {
        core(login());
        // With no current Facebook token the click toasts a failure; once a token is set, the same
        // click logs in.
        click("facebook");
        toast("Facebook Login failure");
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "uid"));
        click("facebook");
        authStarts("facebook");
        assertTrue(core.isFinishing());
    }

    @Test
    public void savedTokenAutoLoginSwitchBadTokenAndGuestPrompt() throws Exception {
        login();
        // A saved token the server rejects: login starts no screen, reports 5 and clears the saved
        // token.
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "bogus");
        assertNull(login());
        awaitEvent("5");
        assertEquals("", SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "x"));

        // A valid saved token shows the auto-login dialog with the username. Nothing happens by 2
        // s, but after another second the login completes with the welcome toast and the dialog
        // closes.
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, api("RESULT_ACCOUNT_REGISTER", "account", "dave001", "password", "pass444"));
        login();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("dave001", ((TextView) d.findViewById(SDKRes.getId(game, "yzx_top_auto_login_username"))).getText().toString());
        idleFor(2);
        assertFalse(events.contains("auth:dave001"));
        idleFor(1);
        awaitEvent("auth:dave001");
        assertEquals("Welcome, dave001", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        login();
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        // The switch button cancels auto login, clears the saved token and opens the chooser.
        ShadowDialog.getLatestDialog().findViewById(SDKRes.getId(game, "yzx_top_auto_switch")).performClick();
        assertEquals("ACTION_LOGIN_GOOGLE", shadowOf(game).getNextStartedActivity().getStringExtra("ACTION"));
        assertEquals("", SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "x"));

        // A saved guest token logs in after the 3 s delay and then opens ACTION_GUEST_BIND_ALT;
        // its in-game button finishes that screen.
        String guest = api("RESULT_GUEST");
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, guest);
        login();
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        idleFor(3);
        authStarts("guest");
        Intent alt = shadowOf(game).getNextStartedActivity();
        assertEquals("ACTION_GUEST_BIND_ALT", alt.getStringExtra("ACTION"));
        core(alt);
        open(FragmentGuestBindPhoneAlt.class);
        click("yzx_top_guest_phone_in_game");
        assertTrue(core.isFinishing());
    }

    @Test
    public void initNoticeOpensBoard() throws Exception {
        // A notice set before init makes init start ACTION_INIT_BOARD, which shows the notice
        // text.
        SdkBackendServer.setInitNotice("Maintenance at 3am");
        start();
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals("ACTION_INIT_BOARD", i.getStringExtra("ACTION"));
        core(i);
        open(FragmentInitBoard.class);
        assertEquals("Maintenance at 3am", text("yzx_top_board_content"));
        click("yzx_top_board_ok");
        assertTrue(core.isFinishing());
    }

    @Test
    public void guestInfoScreenAndNoAction() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setSDKListener(recorder);
        // Built directly with ACTION_GUEST_ALT and the account and password extras;
        // FragmentGuestInfo shows them along with the app's label.
        core(new Intent(game, YZXCoreActivity.class).putExtra("ACTION", "ACTION_GUEST_ALT")
                .putExtra(SDKEntity.KEY_DATA, "guest123456").putExtra(SDKEntity.KEY_EXT, "pw654321"));
        open(FragmentGuestInfo.class);
        assertEquals("guest123456", text("yzx_top_guest_account_name"));
        assertEquals("pw654321", text("yzx_top_guest_account_pwd"));
        assertTrue(text("yzx_top_game_name").contains(game.getApplicationInfo().loadLabel(game.getPackageManager())));
        click("yzx_top_guest_ok");
        assertTrue(core.isFinishing());

        // With no ACTION the activity finishes at once and reports 5, the only event in this test.
        core(new Intent(game, YZXCoreActivity.class));
        assertTrue(core.isFinishing());
        assertEquals("[5]", events.toString());
    }

    @Test
    public void formChecksToastAndSendNothing() throws Exception {
        core(login());
        click("guest");
        open(FragmentGuestRegisterTop.class);
        // After failNext, any request that got through would toast SENT; only the final code
        // request, with a valid address, is meant to reach the server.
        SdkBackendServer.failNext(1, "SENT");
        String n = text("yzx_top_account_register_name");
        // Guest form: 9lives is refused as a name, a 2-character password with password_alt2, and
        // an unchecked info box with visitor_alt3.
        type("yzx_top_account_register_name", "9lives");
        bad("yzx_top_account_register_submit", "top_message_user_account_name_alt");
        type("yzx_top_account_register_name", n);
        type("yzx_top_account_register_pw", "12");
        bad("yzx_top_account_register_submit", "top_message_user_account_password_alt2");
        type("yzx_top_account_register_pw", "123456");
        ((CheckBox) v("yzx_check_info")).setChecked(false);
        bad("yzx_top_account_register_submit", "top_message_user_account_visitor_alt3");
        click("yzx_top_account_quick_back");

        click("account");
        open(FragmentLoginAccount.class);
        // Account form: empty is refused with email_alt2, a name containing a space with name_alt,
        // and a 3-character password with password_alt2.
        bad("yzx_top_account_to_submit", "top_message_user_account_email_alt2");
        type("yzx_top_account_to_name", "bad name");
        bad("yzx_top_account_to_submit", "top_message_user_account_name_alt");
        type("yzx_top_account_to_name", "someone");
        type("yzx_top_account_to_pw", "abc");
        bad("yzx_top_account_to_submit", "top_message_user_account_password_alt2");

        click("yzx_top_account_register");
        open(FragmentAccountRegister.class);
        // Register form: ab is refused as a name, and passwords differing in the last character
        // with password_alt3.
        type("yzx_top_account_register_name", "ab");
        bad("yzx_top_account_register_submit", "top_message_user_account_name_alt");
        type("yzx_top_account_register_name", "player1");
        type("yzx_top_account_register_pw", "abc123");
        type("yzx_top_account_register_again", "abc124");
        bad("yzx_top_account_register_submit", "top_message_user_account_password_alt3");
        click("yzx_top_account_quick_back");

        click("yzx_top_account_to_forget");
        open(FragmentForgetTop.class);
        // Forgot form: an address ending in @ is refused, and a 3-digit code is refused before any
        // request. A code request with a valid address then reaches the server, shown by the SENT
        // toast.
        type("yzx_top_guest_phone_forget_email", "me@");
        bad("yzx_top_account_forget_submit_code_get", "top_message_user_account_email_alt");
        type("yzx_top_guest_phone_forget_email", "me@example.com");
        type("yzx_top_account_forget_submit_code", "123");
        bad("yzx_top_account_forget_submit", "top_message_user_account_code_alt");
        click("yzx_top_account_forget_submit_code_get");
        toast("SENT");
    }
}
