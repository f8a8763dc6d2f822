/*
 * Sets up the Twitter module from the SDK configuration. It checks the Twitter consumer key and
 * secret, initializes the Twitter library through TwitterManager, and registers that manager with
 * UserInstanceManager.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.user.base.UserInstanceManager;

import java.util.HashMap;
import java.util.Map;

public class UserTwitterModuleService implements IModuleService{

    /**
     * Nothing to do at this stage; all setup happens in initModule.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        SDKConfig.TwitterConfig tw = sdkConfig.twitter;
        // A missing twitter node, or an empty key or secret, is logged as fatal and then thrown as
        // IllegalArgumentException, which stops module start-up.
        if(tw == null || TextUtils.isEmpty(tw.consumerKey) || TextUtils.isEmpty(tw.consumerSecret) ){
            try {
                Map<String,Object> map  = new HashMap<>(4);
                map.put("where","UserTwitterModuleService|initModule");
                map.put("what","配置文件内容异常，twitter节点异常");
                IxriZaLogger.logFatal(null,map,"TwitterConfigError","twitter配置错误");
            } catch (Throwable e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的twitter内容是否正确！");
        }
        // The SDK is initialized before the manager is registered, so a registered instance
        // already has its Twitter client set up.
        TwitterManager twitterManager = TwitterManager.getInstance();
        twitterManager.initTwitter(activity,tw.consumerKey,tw.consumerSecret);
        UserInstanceManager.getInstance().registerUserInstance(twitterManager);
    }
}
