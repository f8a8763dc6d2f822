/*
 * Sends a Twitter access token and secret to the account server to bind, register or log in. Each
 * method hands IxriZaHttp a generator whose generateObservable builds a parameter map tagged
 * identifytype "tw". It wraps that map with SdkRequestBodyFactory and calls the matching bind,
 * register or login endpoint. The caller's UserAccountSubscriber receives the result.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;
import android.util.Log;

import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.twitter.sdk.android.core.TwitterAuthToken;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

final class TwitterServerApi {
    /**
     * authToken must be non-null, since generateObservable dereferences it. Only the bind request
     * carries the user id, game server id and pay level. It also adds the security-password token
     * when the user has that feature on.
     */
    static void bindAccount(final Activity activity, final String userId,
                                   final TwitterAuthToken authToken,final UserAccountSubscriber userAccountSubscriber) {
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {

            @Override
            public Observable<SdkHttpResult> generateObservable() {
                // The map is built inside generateObservable, so the security-password values are
                // read when IxriZaHttp asks for the observable, not when bindAccount is called.
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("identifytype", "tw");
                paramMap.put("userid", userId);
                paramMap.put("twaccesstoken", authToken.token);
                paramMap.put("twtokensecret", authToken.secret);
                if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
                    paramMap.put("sptoken",
                            SecurityPwdManager.getInstance().getSecurityPwdToken());
                }
                paramMap.put("serverid", SecurityPwdManager.getInstance().getGameServerId());
                paramMap.put("paylevel", SecurityPwdManager.getInstance().getGameVipLevel());
                return UserBaseApiServiceFactory.getUserBaseApiService().bind(
                        SdkRequestBodyFactory.createRequestBodyForUC(paramMap));
            }
        },userAccountSubscriber);
    }


    /**
     * The register request sends only the identity type and the token pair, with no user id or
     * security-password data.
     */
    static void registerAccount(final Activity activity,
                                        final TwitterAuthToken authToken,final UserAccountSubscriber userAccountSubscriber) {
        IxriZaHttp.execute(activity,new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("identifytype", "tw");
                paramMap.put("twaccesstoken", authToken.token);
                paramMap.put("twtokensecret", authToken.secret);
                return UserBaseApiServiceFactory.getUserBaseApiService().register(SdkRequestBodyFactory.createRequestBodyForUC(paramMap));
            }
        },userAccountSubscriber);
    }

    /**
     * Sends the same request body as registerAccount, but to the login endpoint.
     */
    static void loginAccount(final Activity activity,
                                        final TwitterAuthToken authToken,final UserAccountSubscriber userAccountSubscriber) {
        IxriZaHttp.execute(activity,new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("identifytype", "tw");
                paramMap.put("twaccesstoken", authToken.token);
                paramMap.put("twtokensecret", authToken.secret);
                return UserBaseApiServiceFactory.getUserBaseApiService().login(SdkRequestBodyFactory.createRequestBodyForUC(paramMap));
            }
        },userAccountSubscriber);
    }

    /**
     * Logs the server-side failure's stack trace at info level under accountTwitterServerAuth. A
     * failure while logging is caught and written to LogUtil, so it does not propagate to the
     * subscriber's onFailed.
     */
    static void reportAuthError(Throwable throwable){
        try {
            Map<String, String> map = new HashMap<>();
            map.put("where","TwitterManager|reportTwitterServerAuthError");
            map.put("exception", Log.getStackTraceString(throwable));
            IxriZaLogger.logInfo("accountTwitterServerAuth",map);
        } catch (Throwable e1) {
            LogUtil.e(Log.getStackTraceString(e1));
        }
    }


}
