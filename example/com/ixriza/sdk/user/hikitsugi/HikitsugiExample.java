/*
 * Walks the hikitsugi pages in Robolectric as a player would and prints what each one shows. open
 * routes to a page, builds the UCActivity that RouteUtil.open requested and returns its
 * BaseHikitsugiFragment, whose view model LiveData run waits on. show and collect print the page,
 * and confirm fills the password fields and presses confirm. run works in order: manager page,
 * register with abc123, fetch a code and change the password to new456, then clear the account and
 * inherit it with that code, each step relying on the state the one before left.
 */
package com.ixriza.sdk.user.hikitsugi;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.SdkTest;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.util.RouteUtil;
import com.ixriza.sdk.user.base.widget.EmailPasswordView;
import com.ixriza.sdk.user.hikitsugi.ui.BaseHikitsugiFragment;
import com.ixriza.sdk.user.ui.UCActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The player's part: walks the hikitsugi pages against the account server stand-in, printing what they show. */
public class HikitsugiExample extends SdkTest {
    /**
     * The page activity opened last; each open call replaces it, and show, confirm and run all
     * read it.
     */
    private UCActivity ui;

    private BaseHikitsugiFragment open(String title, String route, Bundle args) {
        System.out.println(title);
        RouteUtil.open(activity, route, args);
        // Reads the intent RouteUtil.open started from activity and builds a UCActivity from it;
        // setup takes it through create, start and resume, so the page's views exist before show
        // walks them.
        ui = Robolectric.buildActivity(UCActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        show();
        // The page sits in the content container; the cast assumes every route used here maps to a
        // BaseHikitsugiFragment.
        return (BaseHikitsugiFragment) ui.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Prints the texts the page shows, and its latest toast. */
    private void show() {
        StringBuilder texts = new StringBuilder();
        collect(ui.getWindow().getDecorView(), texts);
        System.out.println("  page:" + texts);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE together with its whole subtree,
     * and appends each non-empty TextView as " [text]". EditTexts are left out, so typed codes and
     * passwords never print, while button labels do, being TextViews: a visible title "A" above a
     * button "OK" gives " [A] [OK]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private void confirm(String password, String repeat) {
        ((EmailPasswordView) ui.findViewById(R.id.llPwd)).setPassword(password);
        // A null repeat is for the inherit page, which has only the single password field.
        if (repeat != null) ((EmailPasswordView) ui.findViewById(R.id.llRePwd)).setPassword(repeat);
        // Runs the main-thread work queued by setting the text and moves the Robolectric clock on
        // by one second, longer than ThrottlerFastClicksHelper's 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ui.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void run() throws Exception {
        System.out.println("signed in as user " + HikitsugiTest.signIn().getUserId());
        Bundle scene = new Bundle();
        // Puts scene 1, then 2, into the same Bundle and opens the manager page with each; the
        // next line opens it once more with no arguments at all.
        for (int i = 1; i <= 2; i++) {
            scene.putInt(StringFog.INSTANCE.decrypt(""), i);
            open("manager page, scene " + i, HikitsugiManager.ROUTE_MANAGE, scene);
        }
        open("manager page, no scene", HikitsugiManager.ROUTE_MANAGE, null);

        BaseHikitsugiFragment page = open("register page: passwords that differ", HikitsugiManager.ROUTE_REGISTER, null);
        confirm("abc123", "abc124");
        // Prints the page again, along with whatever toast the mismatched attempt left.
        show();
        System.out.println("register page: abc123 twice");
        confirm("abc123", "abc123");
        HikitsugiTest.confirmDialog();
        System.out.println("  code " + HikitsugiTest.awaitSuccess(page.getHikitsugiViewModel().getManuallyRegisterLiveData()));
        show();

        page = open("set password page", HikitsugiManager.ROUTE_SET_PASSWORD, null);
        // The fetched value is kept as the code typed into the inherit page later.
        String code = (String) HikitsugiTest.awaitSuccess(page.getHikitsugiViewModel().getFetchCodeLiveData());
        show();
        ui.findViewById(R.id.tvCode).performClick();
        System.out.println("  copied: " + ((ClipboardManager) ui.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        System.out.println("set password page: new456");
        confirm("new456", "new456");
        HikitsugiTest.confirmDialog();
        HikitsugiTest.awaitSuccess(page.getHikitsugiViewModel().getSetPasswordLiveData());
        show();

        // With no current account, the inherit page runs as it would on a device that is not
        // signed in.
        AccountManager.getInstance().setAccount(null);
        page = open("another device: inherit page, code " + code + " and a wrong password", HikitsugiManager.ROUTE_LOGIN, null);
        ((EditText) ui.findViewById(R.id.etCode)).setText(code);
        // abc123 stopped being the password when it was changed to new456 above, so this attempt
        // is expected to end in the toast awaited next.
        confirm("abc123", null);
        HikitsugiTest.confirmDialog();
        await(() -> "wrong code or password".equals(ShadowToast.getTextOfLatestToast()));
        show();
        System.out.println("inherit page: new456");
        confirm("new456", null);
        HikitsugiTest.confirmDialog();
        HikitsugiTest.awaitSuccess(page.getHikitsugiViewModel().getManuallyLoginLiveData());
        show();
        // Prints whichever account AccountManager holds once the inherit has succeeded.
        System.out.println("  signed in as user " + AccountManager.getInstance().getUserId());
    }
}
