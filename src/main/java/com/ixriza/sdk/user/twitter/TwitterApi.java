/*
 * Wraps the Twitter client for interactive sign-in and session handling. initSdk must run first:
 * it initializes the Twitter library and creates authClient, and without it every login ends in
 * onLoginError(null). login stores the caller's OnAuthCallBack in one shared field, optionally
 * shows a dialog, drops any active session and starts authorization. The result comes back through
 * onActivityResult, which the host must forward, and then through the authorize callback. That
 * callback hides the dialog and reports success with the token, or an error, or a cancel, to
 * whichever callback was stored last.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.user.BaseApi;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.HashMap;
import java.util.Map;

class TwitterApi extends BaseApi {
    private static final String TAG = "TwitterApi";
    private static volatile TwitterApi instance;

    /**
     * Only one callback is held. A second login before the first finishes replaces it, and the
     * first caller then hears nothing. clearCallback sets it to null.
     */
    private OnAuthCallBack authCallBack;
    /**
     * Null until initSdk succeeds; authorize and onActivityResult both check it before use.
     */
    private TwitterAuthClient authClient;

    private TwitterApi() {
    }

    /**
     * Clears the active Twitter session if there is one; with none it does nothing.
     */
    private void clearSession() {
        TwitterCore twitterCore = TwitterCore.getInstance();
        TwitterSession session = twitterCore.getSessionManager().getActiveSession();
        if(session == null){
            return;
        }
        twitterCore.getSessionManager().clearActiveSession();
    }

    void logout() {
        clearSession();
    }

    void clearCallback(){
        authCallBack = null;
    }

    public static TwitterApi getInstance() {
        if (instance == null) {
            synchronized (TwitterApi.class) {
                if (instance == null) {
                    instance = new TwitterApi();
                }
            }
        }
        return instance;
    }

    boolean isLoggedIn() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        return session != null;
    }

    /**
     * Any exception during setup is logged, not thrown. authClient then stays null, so later
     * logins fail through onLoginError(null). The nested catch keeps a logging failure from
     * escaping.
     */
    void initSdk(Context  context,String consumerKey, String consumerSecret) {
        try {
            TwitterConfig.Builder builder = new TwitterConfig.Builder(context.getApplicationContext());
            builder.twitterAuthConfig(new TwitterAuthConfig(consumerKey,consumerSecret));
            Twitter.initialize(builder.build());
            authClient = new TwitterAuthClient();
        }catch (Exception e){
            try {
                Map<String, String> map = new HashMap<>();
                map.put("where","TwitterApi|initTwitterApi");
                map.put("exception", Log.getStackTraceString(e));
                IxriZaLogger.logInfo("accountTwitterAuth",map);
            } catch (Throwable e1) {
                LogUtil.e(Log.getStackTraceString(e1));
            }
        }
    }

    private void logConfigError(TwitterAuthException t){
        Map<String, Object> map = new HashMap<>(2,1.0f);
        map.put("exception", Log.getStackTraceString(t));
        IxriZaLogger.logFatal(t,map,"TwitterConfigError",t.getMessage());
    }

    /**
     * The callback is stored before the activity check, so even the null-activity error reaches
     * it. Passing false for silentMode shows a dialog, which the callbacks in authorize hide.
     */
    void login(final Activity activity, boolean silentMode, final OnAuthCallBack callBack) {
        authCallBack = callBack;
        if (activity == null) {
            notifyLoginError(null);
            return;
        }
        if (!silentMode) {
            showDialog(activity);
        }
        // An existing session is cleared so that no earlier session stays active during the new
        // authorization.
        if (isLoggedIn()) {
            clearSession();
        }
        authorize(activity);
    }

    private void authorize(Activity activity){
        if(activity == null || authClient == null){
            hideDialog();
            notifyLoginError(null);
            return;
        }
        authClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                hideDialog();
                // A result with no data or no token is turned into an error, so onLoginSuccess
                // only ever receives a non-null token.
                TwitterAuthToken authToken = result.data == null ? null : result.data.getAuthToken();
                if (authToken == null) {
                    Throwable t = new RuntimeException("authCode is empty");
                    notifyLoginError(t);
                    return;
                }

                if (authCallBack != null) {
                    authCallBack.onLoginSuccess(authToken);
                }
            }

            @Override
            public void failure(TwitterException e) {
                hideDialog();
                // An auth exception also clears the active session and is logged as a fatal config
                // error. Any other Twitter exception is only logged at info level.
                if (e instanceof TwitterAuthException) {
                    notifyLoginError(e);
                    TwitterCore.getInstance().getSessionManager().clearActiveSession();
                    logConfigError((TwitterAuthException) e);
                } else {
                    notifyLoginError(e);

                    try {
                        Map<String, String> map = new HashMap<>(4,1.0f);
                        map.put("where","TwitterApi|onLogin|onError");
                        map.put("exception", Log.getStackTraceString(e));
                        IxriZaLogger.logInfo("accountTwitterAuth",map);
                    } catch (Throwable e1) {
                        LogUtil.e(Log.getStackTraceString(e1));
                    }
                }
            }
        });
    }

    /**
     * The dialog is hidden first on every result. A canceled result with request code 140 cancels
     * the pending authorization and reports onLoginCancel. Every other result goes to authClient,
     * which completes the callback set in authorize. Any exception along the way becomes
     * onLoginError.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data){
        try {
            hideDialog();
            if(authClient != null){
                if (requestCode == 140 && resultCode == Activity.RESULT_CANCELED) {
                    authClient.cancelAuthorize();
                    if(authCallBack != null){
                        authCallBack.onLoginCancel();
                    }
                }else {
                    authClient.onActivityResult(requestCode,resultCode,data);
                }
            }
        } catch (Exception e) {
            hideDialog();
            notifyLoginError(e);
            IxriZaLogger.logError(e);
        }

    }

    /**
     * Does nothing when no callback is stored, for example after clearCallback.
     */
    private void notifyLoginError(Throwable throwable) {
        if (authCallBack != null) {
            authCallBack.onLoginError(throwable);
        }
    }
}
