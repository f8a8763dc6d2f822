/*
 * Runs Robolectric tests of TwitterManager against the local account server. Twitter's own sign-in
 * screen is not involved: each step takes the intent started for result with request code 140 and
 * answers it by calling onActivityResult with token extras. The test then waits for the listener
 * or callback to record an event. Outcomes are collected as strings, such as "login <userId>" or
 * "register fail 102", so tests can compare exact sequences.
 */
package com.ixriza.sdk.user.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixriza.sdk.SdkTest;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.LoginManager;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.UserInstanceManager;
import com.ixriza.sdk.user.base.model.AccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import accountserver.AccountServer;

public class TwitterTest extends SdkTest {
    /**
     * Each listener callback appends a short string, and the failure callbacks include the error
     * code so it can be compared directly.
     */
    private final List<String> events = new ArrayList<>();
    private final OnUserApiCallbackListener listener = new OnUserApiCallbackListener() {
        // The user id in the success strings lets a test compare which account the server
        // returned.
        public void onUserLoginSuccess(int p, AccountInfo a, boolean s) { events.add("login " + a.getUserId()); }
        public void onUserLoginFail(int p, String code, String m) { events.add("login fail " + code); }
        public void onUserRegisterSuccess(int p, AccountInfo a, boolean s) { events.add("register " + a.getUserId()); }
        public void onUserRegisterFail(int p, String code, String m) { events.add("register fail " + code); }
        public void onUserBoundSuccess(int p) { events.add("bound"); }
        public void onUserBoundFail(int p, String code, String m) { events.add("bound fail " + code); }
        public void onPlatformUserCancel(int p) { events.add("cancel"); }
    };

    /** Answers the sign-in screen that the SDK started, as Twitter would. */
    private String signIn(String token) throws InterruptedException {
        // Checks that an activity was started for result with request code 140, the same code that
        // is then passed to onActivityResult.
        assertEquals(140, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        TwitterManager.getInstance().onActivityResult(140, Activity.RESULT_OK,
                new Intent().putExtra("tk", token).putExtra("ts", "secret"));
        // Records the count before answering, waits until at least one new event arrives, and
        // returns the last event.
        int before = events.size();
        await(() -> events.size() > before);
        return events.get(events.size() - 1);
    }

    @Test
    public void initModuleRegistersTwitterAndRefusesAMissingKey() {
        // The shared TwitterManager instance is registered under "twitter" by the time the test
        // runs.
        assertSame(TwitterManager.getInstance(), UserInstanceManager.getInstance().getUserInstance("twitter"));
        SDKConfig config = new SDKConfig();
        config.twitter = new SDKConfig.TwitterConfig();
        config.twitter.consumerKey = "key";
        // With only consumerKey set in the Twitter config, initModule throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new UserTwitterModuleService().initModule(activity, config));
    }

    @Test
    public void registerLoginAndBindForTheGame() throws Exception {
        TwitterManager twitter = TwitterManager.getInstance();
        String token = UUID.randomUUID().toString();
        twitter.registerWithTwitter(activity, listener);
        // The first use of the random token registers a new user.
        String registered = signIn(token);
        assertTrue(registered, registered.startsWith("register "));
        // substring(9) removes the "register " prefix, which is 9 characters, leaving the user id.
        String userId = registered.substring(9);
        assertTrue(twitter.isLogin());

        twitter.loginWithTwitter(activity, listener);
        // The same token logs in to that same user.
        assertEquals("login " + userId, signIn(token));
        twitter.registerWithTwitter(activity, listener);
        // Registering the same token a second time fails with server code 102.
        assertEquals("register fail 102", signIn(token));
        twitter.loginWithTwitter(activity, listener);
        // Logging in with a token the server has never seen fails with code 101.
        assertEquals("login fail 101", signIn("unknown"));

        assertEquals(userId, AccountManager.getInstance().getUserId());
        twitter.bindWithTwitter(activity, listener);
        // Binding a new token to the signed-in user succeeds, while binding the token already in
        // use fails with code 104.
        assertEquals("bound", signIn(UUID.randomUUID().toString()));
        twitter.bindWithTwitter(activity, listener);
        assertEquals("bound fail 104", signIn(token));
        // bind() reports through the game listener set on LoginManager, so the listener is set
        // here and cleared at the end of the test.
        LoginManager.getInstance().setGameListener(listener);
        twitter.bind(activity, userId, true, "page", null);
        assertEquals("bound", signIn(UUID.randomUUID().toString()));
        // For a user id the server does not know, the server's message appears as a toast.
        twitter.bind(activity, "nobody", true, "page", null);
        // The started intent is only removed from the queue here, not checked.
        shadowOf(activity).getNextStartedActivityForResult();
        TwitterManager.getInstance().onActivityResult(140, Activity.RESULT_OK, new Intent().putExtra("tk", "t").putExtra("ts", "s"));
        await(() -> "unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unknown user", ShadowToast.getTextOfLatestToast());
        LoginManager.getInstance().setGameListener(null);

        // After logout, isLogin returns false.
        twitter.logout();
        assertFalse(twitter.isLogin());
    }

    @Test
    public void cancelAndUnreachableServerReachTheGame() throws Exception {
        TwitterManager.getInstance().loginWithTwitter(activity, listener);
        shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_CANCELED with null data reports cancel once.
        TwitterManager.getInstance().onActivityResult(140, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), events);
        TwitterManager.getInstance().loginWithTwitter(activity, listener);
        // After release, a later result reaches no listener, so events still holds just one
        // cancel.
        TwitterManager.getInstance().release();
        TwitterManager.getInstance().onActivityResult(140, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), events);

        // With the server stopped, register fails with NETWORK_ERROR. The finally block restarts
        // the server on the same port so later tests can reach it.
        AccountServer.stop();
        try {
            TwitterManager.getInstance().registerWithTwitter(activity, listener);
            assertEquals("register fail NETWORK_ERROR", signIn("any"));
        } finally {
            AccountServer.start(28731);
        }
    }

    @Test
    public void sdkPagesRegisterAndLoginThenReloadTheGame() throws Exception {
        List<String> steps = new ArrayList<>();
        UserApiActionCallback callback = new UserApiActionCallback() {
            public void onStart() { steps.add("start"); }
            public void onComplete() { steps.add("complete"); }
            public void onSuccess() { steps.add("success"); }
        };
        // Adds a launcher activity to the package manager so that the game has a launch activity
        // to start.
        ComponentName game = new ComponentName(activity, Activity.class);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
        String token = UUID.randomUUID().toString();
        TwitterManager.getInstance().register(activity, callback);
        shadowOf(activity).getNextStartedActivityForResult();
        TwitterManager.getInstance().onActivityResult(140, Activity.RESULT_OK, new Intent().putExtra("tk", token).putExtra("ts", "s"));
        await(() -> steps.contains("complete"));
        // The callback runs in the order start, then success, then complete.
        assertEquals(List.of("start", "success", "complete"), steps);
        String userId = AccountManager.getInstance().getUserId();
        // After the SDK-page register, the game's launcher activity is started through the
        // application.
        assertEquals(game, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());

        AccountManager.getInstance().setAccount(null);
        TwitterManager.getInstance().login(activity, "page", callback);
        shadowOf(activity).getNextStartedActivityForResult();
        TwitterManager.getInstance().onActivityResult(140, Activity.RESULT_OK, new Intent().putExtra("tk", token).putExtra("ts", "s"));
        // Six steps means the three from register plus three from login.
        await(() -> steps.size() == 6);
        assertEquals(userId, AccountManager.getInstance().getUserId());

        TwitterManager.getInstance().login(activity, "page", callback);
        // An OK result without token extras shows the connection-failed toast right away, without
        // waiting.
        TwitterManager.getInstance().onActivityResult(140, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.sdk_twitter_connection_failed_message), ShadowToast.getTextOfLatestToast());
    }
}
