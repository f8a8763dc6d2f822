/*
 * Runs three Twitter account flows (bind, register and login), each in two stages. TwitterApi
 * first obtains an auth token from the Twitter client. TwitterServerApi then sends that token to
 * the account server with a UserAccountSubscriber that relays start and completion to the caller's
 * callback. Authorization errors show a long toast; bind and login also report a page-view result
 * tagged with the page name, on auth error, server failure and server success. On server success
 * the returned account is saved through TwitterManager, and register and login then reload the
 * game.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;

import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.user.base.LoginManager;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.UserEventReportManager;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.twitter.sdk.android.core.TwitterAuthToken;

/**
 * Holds no state of its own; each call's data is captured by the anonymous callbacks it creates.
 */
public class TwitterAccountHelper {
    private static volatile TwitterAccountHelper sInstance;
    private static final Object LOCK = new Object();

    private TwitterAccountHelper() {
    }

    /**
     * Uses double-checked locking on LOCK. Because sInstance is volatile, a thread that sees it
     * non-null also sees the finished constructor.
     */
    public static TwitterAccountHelper getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new TwitterAccountHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null activity returns at once without any callback, so userCallback never hears of it. The
     * login is non-silent, so TwitterApi shows its dialog. Unlike register and login, a server
     * success here does not call userCallback.onSuccess, so the caller sees only onStart and
     * onComplete.
     */
    public void bindAccount(final Activity activity, final String userId, final String pageName,final UserApiActionCallback userCallback) {
        if(activity == null){
            return;
        }
        TwitterApi.getInstance().login(activity, false, new OnAuthCallBack() {
            @Override
            public void onLoginError(Throwable throwable) {
                showToast(activity, R.string.sdk_twitter_connection_failed_message);
                UserEventReportManager.getInstance().reportPVResult
                        ("twitterbind",pageName,throwable);
            }

            @Override
            public void onLoginSuccess(TwitterAuthToken twitterAuthToken) {
                // The token is non-null here because TwitterApi checks it before it calls
                // onLoginSuccess.
                TwitterServerApi.bindAccount(activity,userId,twitterAuthToken,new UserAccountSubscriber(){

                    @Override
                    public void doOnComplete() {
                        super.doOnComplete();
                        if(userCallback != null){
                            userCallback.onComplete();
                        }
                    }

                    @Override
                    public void doOnStart() {
                        super.doOnStart();
                        if(userCallback != null){
                            userCallback.onStart();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // Keeps the base failure handling, then logs the server error and reports
                        // the bind failure for pageName.
                        super.onFailed(e);
                        TwitterServerApi.reportAuthError(e);
                        UserEventReportManager.getInstance().reportPVResult
                                ("twitterbind",pageName,e);
                    }

                    @Override
                    protected void onParseAccountSuccess(AccountInfo accountInfo) {
                        TwitterManager.getInstance().saveSessionAndUserHistory(accountInfo);
                        LoginManager.getInstance().handleGameBound(5);
                        UserEventReportManager.getInstance().reportPVResult
                                ("twitterbind",pageName,
                                        "success",null);

                    }
                });
            }

        });
    }


    /**
     * The same two-stage flow, without a page name or page-view reports. A null activity returns
     * silently.
     */
    public void registerAccount(final Activity activity, final UserApiActionCallback userCallback) {
        if(activity == null){
            return;
        }
        TwitterApi.getInstance().login(activity, false, new OnAuthCallBack() {
            @Override
            public void onLoginSuccess(TwitterAuthToken twitterAuthToken) {
                TwitterServerApi.registerAccount(activity,twitterAuthToken,new UserAccountSubscriber(){
                    @Override
                    public void doOnComplete() {
                        super.doOnComplete();
                        if(userCallback != null){
                            userCallback.onComplete();
                        }
                    }

                    @Override
                    public void doOnStart() {
                        super.doOnStart();
                        if(userCallback != null){
                            userCallback.onStart();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        TwitterServerApi.reportAuthError(e);
                    }

                    @Override
                    protected void onParseAccountSuccess(AccountInfo accountInfo) {
                        // The order matters to the caller. The session is saved and the
                        // registration reported before onSuccess fires, and the game reload comes
                        // last, after the caller has been told.
                        ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
                        TwitterManager.getInstance().saveSessionAndUserHistory(accountInfo);
                        TwitterManager.getInstance().reportRegister();
                        if(userCallback != null){
                            userCallback.onSuccess();
                        }
                        TwitterManager.getInstance().handleReloadGame();
                    }
                });
            }

            // Only auth failures toast; a cancel falls through to the no-op default in
            // OnAuthCallBack.
            @Override
            public void onLoginError(Throwable throwable) {
                showToast(activity, R.string.sdk_twitter_connection_failed_message);
            }
        });
    }

    /**
     * Like bind, this reports page-view results, tagged "twitterlogin". Like register, it saves
     * the session, calls onSuccess and then reloads the game.
     */
    public void loginAccount(final Activity activity, final String pageName,final UserApiActionCallback userCallback) {
        if(activity == null){
            return;
        }
        TwitterApi.getInstance().login(activity, false, new OnAuthCallBack() {
            @Override
            public void onLoginError(Throwable throwable) {
                showToast(activity, R.string.sdk_twitter_connection_failed_message);
                UserEventReportManager.getInstance().reportPVResult
                        ("twitterlogin",pageName,throwable);
            }

            @Override
            public void onLoginSuccess(TwitterAuthToken twitterAuthToken) {
                TwitterServerApi.loginAccount(activity,twitterAuthToken,new UserAccountSubscriber(){
                    @Override
                    public void doOnComplete() {
                        super.doOnComplete();
                        if(userCallback != null){
                            userCallback.onComplete();
                        }
                    }

                    @Override
                    public void doOnStart() {
                        super.doOnStart();
                        if(userCallback != null){
                            userCallback.onStart();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        TwitterServerApi.reportAuthError(e);
                        UserEventReportManager.getInstance().reportPVResult
                                ("twitterlogin",pageName,e);
                    }

                    @Override
                    protected void onParseAccountSuccess(AccountInfo accountInfo) {
                        ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
                        TwitterManager.getInstance().saveSessionAndUserHistory(accountInfo);
                        if(userCallback != null){
                            userCallback.onSuccess();
                        }
                        TwitterManager.getInstance().handleReloadGame();
                        UserEventReportManager.getInstance().reportPVResult
                                ("twitterlogin",pageName,"success",null);
                    }
                });
            }
        });
    }

    /**
     * Falls back to the application context when activity is null, so the toast can still be
     * shown.
     */
    private void showToast(Activity activity, int errorStringId) {
        ToastUtil.showToastLong(activity == null ? IxriZaCore.getApplicationContext() : activity,
                errorStringId);
    }
}
