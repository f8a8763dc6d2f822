/*
 * Exposes Twitter as a third-party user instance named "twitter". The overridden register, login
 * and bind calls forward to TwitterAccountHelper. Extra overloads take either a
 * UserApiActionCallback, passing a null page name, or an OnUserApiCallbackListener, which
 * TwitterUserApi handles. Session, setup, activity-result and release calls go straight to the
 * TwitterApi singleton, so initTwitter must run before any login, and the host activity's results
 * must be passed to onActivityResult.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.user.base.AbsThirdPartyUserInstance;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.base.UserApiActionCallback;

public class TwitterManager extends AbsThirdPartyUserInstance {
    private static volatile TwitterManager sInstance;
    private static final Object LOCK = new Object();

    private TwitterManager(){
    }

    /**
     * Double-checked locking singleton; the volatile field makes the finished instance visible to
     * other threads.
     */
    public static TwitterManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new TwitterManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getName() {
        return "twitter";
    }

    @Override
    public void register(Activity activity, UserApiActionCallback userApiActionCallback) {
        registerWithTwitter(activity, userApiActionCallback);
    }

    @Override
    public void login(Activity activity, String pageName, UserApiActionCallback userApiActionCallback) {
        TwitterAccountHelper.getInstance().loginAccount(activity,pageName,userApiActionCallback);
    }

    @Override
    public void bind(Activity activity, String userId, boolean showFailedToast, String pageName, UserApiActionCallback userApiActionCallback) {
       TwitterAccountHelper.getInstance().bindAccount(activity,userId,pageName,userApiActionCallback);
    }

    /**
     * 使用 Twitter 账号登录
     */
    public void loginWithTwitter(final Activity activity, final UserApiActionCallback userApiActionCallback) {
        // The page name is null here, so any page-view reports from this login carry no page.
        TwitterAccountHelper.getInstance().loginAccount(activity,null,userApiActionCallback);
    }


    /**
     * 使用 Twitter 账号绑定指定用户
     *
     * @param customBindId 要绑定的用户 id
     */
    public void bindWithTwitter(final Activity context, final String customBindId, final UserApiActionCallback userApiActionCallback) {
        // Binds to the given id rather than the current user, again with a null page name.
        TwitterAccountHelper.getInstance().bindAccount(context,customBindId,null,userApiActionCallback);
    }

    /**
     * 直接使用 Twitter 账号进行注册
     */
    public void registerWithTwitter(final Activity activity, final UserApiActionCallback userApiActionCallback) {
        TwitterAccountHelper.getInstance().registerAccount(activity,userApiActionCallback);
    }

    public void bindWithTwitter(final Activity activity, final OnUserApiCallbackListener userApiCallbackListener) {
       // Binds the user id read from AccountManager, through the listener-based TwitterUserApi
       // path instead of TwitterAccountHelper.
       String userId= AccountManager.getInstance().getUserId();
        TwitterUserApi.getInstance().bindUser(activity,userId,userApiCallbackListener);
    }

    public void loginWithTwitter(final Activity activity, final OnUserApiCallbackListener userApiCallbackListener) {
        TwitterUserApi.getInstance().loginUser(activity,userApiCallbackListener);
    }

    public void registerWithTwitter(final Activity activity, final OnUserApiCallbackListener userApiCallbackListener) {
        TwitterUserApi.getInstance().registerUser(activity,userApiCallbackListener);
    }

    /**
     * 退出
     */
    public void logout() {
        // Only clears the Twitter session; if there is no session, nothing happens.
        TwitterApi.getInstance().logout();
    }

    public boolean isLogin() {
        // True while the Twitter library holds an active session. login clears that session before
        // each new authorization.
        return TwitterApi.getInstance().isLoggedIn();
    }


    /**
     * 初始化 Twitter SDK
     * @param context Context
     * @param consumerKey consumerKey
     * @param consumerSecret consumerSecret
     */
    void initTwitter(Activity context, String consumerKey, String consumerSecret){
        // Must run before any login. A setup failure is logged, and later logins then report an
        // error instead of throwing.
        TwitterApi.getInstance().initSdk(context,consumerKey,consumerSecret);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here, or a started authorization never
        // completes.
        TwitterApi.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public void release() {
        // Drops the stored auth callback so later results no longer reach it; the next login
        // stores a new one.
        TwitterApi.getInstance().clearCallback();
    }


    private void showToast(Activity activity, int errorStringId) {
        ToastUtil.showToastLong(activity == null ? IxriZaCore.getApplicationContext() : activity,
                errorStringId);
    }
}
