/*
 * Runs a game's Twitter flows through TwitterManager with a listener that prints and counts each
 * callback it receives. Every flow call is followed by signInAs, which answers the sign-in screen
 * through onActivityResult and waits until the counter rises. run registers a fresh identity, logs
 * in with it, binds a second one to the signed-in user, tries an identity never registered and
 * finally cancels.
 */
package com.ixriza.sdk.user.twitter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.SdkTest;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.base.model.AccountInfo;

import org.junit.Test;

import java.util.UUID;

/** The game's part: signs in with two Twitter identities against the account server stand-in. */
public class TwitterExample extends SdkTest {
    /**
     * Number of callbacks received so far; signInAs compares it before and after to know the flow
     * has reported.
     */
    private int callbacks;
    private final OnUserApiCallbackListener game = new OnUserApiCallbackListener() {
        public void onUserLoginSuccess(int p, AccountInfo a, boolean s) { print("onUserLoginSuccess user " + a.getUserId()); }
        public void onUserLoginFail(int p, String code, String m) { print("onUserLoginFail " + code + " " + m); }
        public void onUserRegisterSuccess(int p, AccountInfo a, boolean s) { print("onUserRegisterSuccess user " + a.getUserId()); }
        public void onUserRegisterFail(int p, String code, String m) { print("onUserRegisterFail " + code + " " + m); }
        public void onUserBoundSuccess(int p) { print("onUserBoundSuccess"); }
        public void onUserBoundFail(int p, String code, String m) { print("onUserBoundFail " + code + " " + m); }
        public void onPlatformUserCancel(int p) { print("onPlatformUserCancel"); }
    };

    private void print(String callback) {
        System.out.println("  -> " + callback);
        callbacks++;
    }

    /** The player answers Twitter's sign-in screen as the given identity, or cancels it (null). */
    private void signInAs(String identity) throws InterruptedException {
        int before = callbacks;
        // Takes the screen the preceding TwitterManager call started for a result off
        // Robolectric's queue, so each later call's screen is the one found next.
        shadowOf(activity).getNextStartedActivityForResult();
        // An identity goes back as extra "tk" with a fixed "ts"; a cancel carries no data at all.
        TwitterManager.getInstance().onActivityResult(140, identity == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                identity == null ? null : new Intent().putExtra("tk", identity).putExtra("ts", "secret"));
        await(() -> callbacks > before);
    }

    @Test
    public void run() throws Exception {
        TwitterManager twitter = TwitterManager.getInstance();
        // Random suffixes give each run identities that no earlier run used.
        String first = "identity-" + UUID.randomUUID(), second = "identity-" + UUID.randomUUID();
        System.out.println("register with " + first);
        twitter.registerWithTwitter(activity, game);
        signInAs(first);
        System.out.println("log in with " + first);
        twitter.loginWithTwitter(activity, game);
        signInAs(first);
        System.out.println("bind " + second + " to user " + AccountManager.getInstance().getUserId());
        twitter.bindWithTwitter(activity, game);
        signInAs(second);
        System.out.println("log in with an unknown identity");
        twitter.loginWithTwitter(activity, game);
        signInAs("identity-unknown");
        System.out.println("log in, then cancel Twitter's sign-in");
        twitter.loginWithTwitter(activity, game);
        signInAs(null);
    }
}
