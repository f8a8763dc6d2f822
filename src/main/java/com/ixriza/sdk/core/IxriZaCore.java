/*
 * Starts the SDK from the game's first activity: it keeps the application context and the loaded
 * SDKConfig in static fields, then starts every module ServiceLoader finds, calling init before
 * initModule on each. Both getters return null until init has run, and a second init reloads the
 * config and starts all modules again.
 */
package com.ixriza.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.core.config.SDKConfig;

import java.util.ServiceLoader;

public final class IxriZaCore {
    private static Context sApplicationContext;
    private static SDKConfig sSdkConfig;

    private IxriZaCore() {
    }

    /**
     * 读取配置并启动应用携带的每个模块
     */
    public static void init(Activity activity) {
        sApplicationContext = activity.getApplicationContext();
        // An unreadable config file throws IllegalStateException here, before any module starts.
        sSdkConfig = SDKConfig.load(sApplicationContext);
        for (IModuleService module : ServiceLoader.load(IModuleService.class, IxriZaCore.class.getClassLoader())) {
            module.init(sApplicationContext);
            module.initModule(activity, sSdkConfig);
        }
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static SDKConfig getSdkConfig() {
        return sSdkConfig;
    }
}
