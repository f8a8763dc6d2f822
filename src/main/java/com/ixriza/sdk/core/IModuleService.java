/*
 * Contract for each module: init receives the application context, then initModule receives the
 * starting activity and the loaded config.
 */
package com.ixriza.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.core.config.SDKConfig;

/**
 * 模块入口，由 IxriZaCore 通过 META-INF/services 发现并启动
 */
public interface IModuleService {

    void init(Context context);

    void initModule(Activity activity, SDKConfig sdkConfig);
}
