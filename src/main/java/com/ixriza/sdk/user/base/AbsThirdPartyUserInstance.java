/*
 * Base for each third-party account platform: subclasses give the name and the register, login and
 * bind flows, and share helpers that make the server's account current, log a register event and
 * restart the game. reportRegister reads the user id from AccountManager, so it reports the new
 * user only when called after saveSessionAndUserHistory.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.user.base.model.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import com.ixriza.sdk.component.logger.IxriZaLogger;

/**
 * 第三方账号平台（Twitter 等）的公共部分
 */
public abstract class AbsThirdPartyUserInstance {

    public abstract String getName();

    public abstract void register(Activity activity, UserApiActionCallback userApiActionCallback);

    public abstract void login(Activity activity, String pageName, UserApiActionCallback userApiActionCallback);

    public abstract void bind(Activity activity, String userId, boolean showFailedToast, String pageName, UserApiActionCallback userApiActionCallback);

    /**
     * 服务器返回的账号成为当前登录账号
     */
    public void saveSessionAndUserHistory(AccountInfo accountInfo) {
        AccountManager.getInstance().setAccount(accountInfo);
    }

    public void reportRegister() {
        Map<String, String> map = new HashMap<>(4);
        map.put("platform", getName());
        map.put("userid", AccountManager.getInstance().getUserId());
        IxriZaLogger.logInfo("register", map);
    }

    /**
     * Goes through LoginManager, which needs IxriZaCore.init to have set the application context.
     */
    public void handleReloadGame() {
        LoginManager.getInstance().handleReloadGame();
    }
}
