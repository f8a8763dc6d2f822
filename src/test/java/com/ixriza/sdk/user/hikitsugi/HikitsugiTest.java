/*
 * Runs Robolectric tests that drive the hikitsugi pages against the local account server. Each
 * step opens a route through RouteUtil, builds a UCActivity from the intent this produces, clicks
 * views, and then waits on the page's view model LiveData. The first test covers the manage page's
 * scenes and fetching the code. The second covers registering, setting a new password and logging
 * in by code while signed out.
 */
package com.ixriza.sdk.user.hikitsugi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixriza.sdk.SdkTest;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.http.ViewResult;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.RouteUtil;
import com.ixriza.sdk.user.base.widget.EmailPasswordView;
import com.ixriza.sdk.user.hikitsugi.ui.BaseHikitsugiFragment;
import com.ixriza.sdk.user.ui.UCActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;

public class HikitsugiTest extends SdkTest {
    /**
     * Holds the UCActivity from the last open() call; click and passwords look up their views in
     * it.
     */
    private UCActivity ui;

    /** A Twitter account made on the server, signed in. */
    static AccountInfo signIn() {
        // A new random access token lets the server see a new Twitter user on every call.
        // blockingFirst waits for the reply on the calling thread.
        Map<String, Object> params = Map.of("identifytype", "tw", "twaccesstoken", UUID.randomUUID().toString(), "twtokensecret", "s");
        AccountInfo account = new Gson().fromJson(UserBaseApiServiceFactory.getUserBaseApiService()
                .register(SdkRequestBodyFactory.createRequestBodyForUC(params)).blockingFirst().data, AccountInfo.class);
        // This becomes the current account, whose userid and token accountParams sends with each
        // request.
        AccountManager.getInstance().setAccount(account);
        return account;
    }

    private BaseHikitsugiFragment open(String route, Bundle args) {
        RouteUtil.open(activity, route, args);
        // RouteUtil.open only records a started intent on the plain activity. The UCActivity is
        // built here from that intent, so its onCreate shows the route.
        ui = Robolectric.buildActivity(UCActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        return (BaseHikitsugiFragment) ui.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(int id) {
        // Advances the main looper by one second before each click, so work that was posted or
        // delayed runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ui.findViewById(id).performClick();
    }

    private void passwords(String password, String repeat) {
        ((EmailPasswordView) ui.findViewById(R.id.llPwd)).setPassword(password);
        ((EmailPasswordView) ui.findViewById(R.id.llRePwd)).setPassword(repeat);
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismiss and the button's listener run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object awaitSuccess(androidx.lifecycle.LiveData<ViewResult> data) throws InterruptedException {
        // Waits for either outcome, so an Error also ends the wait. The cast then throws, which
        // fails the test instead of leaving it waiting.
        await(() -> data.getValue() instanceof ViewResult.Success || data.getValue() instanceof ViewResult.Error);
        return ((ViewResult.Success) data.getValue()).getData();
    }

    @Test
    public void managerScenesAndFetchingTheCode() throws Exception {
        Bundle scene = new Bundle();
        // Puts scene 1 into the page arguments under the key that StringFog.decrypt returns.
        scene.putInt(StringFog.INSTANCE.decrypt(""), 1);
        open(HikitsugiManager.ROUTE_MANAGE, scene);
        // In scene 1 the set-password button is hidden and the register button is shown.
        assertEquals(View.GONE, ui.findViewById(R.id.btnSetPwd).getVisibility());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.btnReg).getVisibility());
        click(R.id.btnReg); // its route is hidden: nothing opens
        assertEquals(0, ui.getSupportFragmentManager().getBackStackEntryCount());

        scene.putInt(StringFog.INSTANCE.decrypt(""), 2);
        open(HikitsugiManager.ROUTE_MANAGE, scene);
        // Scene 2 hides the back button, and the system back key does not finish the activity.
        assertEquals(View.GONE, ui.findViewById(R.id.btnBack).getVisibility());
        ui.onBackPressed();
        assertFalse(ui.isFinishing());

        // Without arguments the page uses its default scene, with register hidden.
        BaseHikitsugiFragment page = open(HikitsugiManager.ROUTE_MANAGE, null);
        assertEquals(View.GONE, ui.findViewById(R.id.btnReg).getVisibility());
        click(R.id.btnSetPwd);
        // No account is signed in yet, so fetchCode sends a null userid and token, and the
        // server's "unknown user" message appears as a toast.
        await(() -> page.getHikitsugiViewModel().getFetchCodeLiveData().getValue() instanceof ViewResult.Error);
        assertEquals("unknown user", ShadowToast.getTextOfLatestToast());

        // Signing in while the page is already open still works, because accountParams reads the
        // account at each request.
        signIn();
        click(R.id.btnSetPwd);
        assertTrue(awaitSuccess(page.getHikitsugiViewModel().getFetchCodeLiveData()) instanceof String);
        // In the default scene the back key does finish the activity.
        ui.onBackPressed();
        assertTrue(ui.isFinishing());
    }

    @Test
    public void registerSetPasswordAndInheritOnAnotherDevice() throws Exception {
        AccountInfo account = signIn();
        BaseHikitsugiFragment page = open(HikitsugiManager.ROUTE_REGISTER, null);
        // Mismatched passwords are rejected on the device: a toast appears and no confirm dialog
        // opens.
        passwords("abc123", "abc124");
        click(R.id.btnConfirm);
        assertEquals(ui.getString(R.string.sdk_uc_password_not_equal), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        passwords("abc123", "abc123");
        click(R.id.btnConfirm);
        // Register asks for confirmation before it sends the request.
        confirmDialog();
        // Register's Success payload is the code string that the server returned.
        String code = (String) awaitSuccess(page.getHikitsugiViewModel().getManuallyRegisterLiveData());
        assertEquals(ui.getString(R.string.sdk_uc_hikitsugi_reg_success_hint), ShadowToast.getTextOfLatestToast());
        // After one more second the page has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ui.isFinishing());

        page = open(HikitsugiManager.ROUTE_SET_PASSWORD, null);
        // The set-password page fetches the code when it opens and shows it in tvCode, and it must
        // equal the code from registration.
        awaitSuccess(page.getHikitsugiViewModel().getFetchCodeLiveData());
        assertEquals(code, ((TextView) ui.findViewById(R.id.tvCode)).getText().toString());
        // Tapping the code copies it to the clipboard.
        click(R.id.tvCode);
        assertEquals(code, ((ClipboardManager) ui.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        passwords("new456", "new456");
        click(R.id.btnConfirm);
        confirmDialog();
        awaitSuccess(page.getHikitsugiViewModel().getSetPasswordLiveData());
        assertEquals(ui.getString(R.string.sdk_uc_hint_hikitsugi_password_success), ShadowToast.getTextOfLatestToast());
        // The right-hand title-bar button opens the support URL on the local server's port.
        click(R.id.ivRight);
        Intent support = shadowOf(ui).getNextStartedActivity();
        assertEquals("http://127.0.0.1:28731/support", support.getDataString());

        // With no account stored, login sends only the code and the password.
        AccountManager.getInstance().setAccount(null);
        page = open(HikitsugiManager.ROUTE_LOGIN, null);
        ((EditText) ui.findViewById(R.id.etCode)).setText(code);
        ((EmailPasswordView) ui.findViewById(R.id.llPwd)).setPassword("ab");
        // "ab" is too short, so the password rule toast appears before any request is sent.
        click(R.id.btnConfirm);
        assertEquals(ui.getString(R.string.sdk_uc_hikitsugi_password_rule), ShadowToast.getTextOfLatestToast());
        ((EmailPasswordView) ui.findViewById(R.id.llPwd)).setPassword("abc123");
        // abc123 was replaced by new456 above, so the server refuses it.
        click(R.id.btnConfirm);
        confirmDialog();
        await(() -> ShadowToast.getTextOfLatestToast().equals("wrong code or password"));
        ((EmailPasswordView) ui.findViewById(R.id.llPwd)).setPassword("new456");
        click(R.id.btnConfirm);
        confirmDialog();
        awaitSuccess(page.getHikitsugiViewModel().getManuallyLoginLiveData());
        // A successful login stores the registered account again, so the user ids match.
        assertEquals(account.getUserId(), AccountManager.getInstance().getUserId());
        // A second dialog follows a successful login, and confirming it closes the activity.
        confirmDialog();
        assertTrue(ui.isFinishing());
    }
}
