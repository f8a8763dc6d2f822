/*
 * Maps the JSON config in the app's assets onto public fields with Gson; keys absent from the file
 * leave their field null.
 */
package com.ixriza.sdk.core.config;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 应用 assets 中的 onemt-sdk-config.json
 */
public class SDKConfig {
    public static final String FILE_NAME = "onemt-sdk-config.json";

    public TwitterConfig twitter;
    /** 账号服务器地址 */
    public String serverUrl;
    /** 客服页面地址 */
    public String supportUrl;

    /**
     * Filled from the JSON object under "twitter".
     */
    public static class TwitterConfig {
        public String consumerKey;
        public String consumerSecret;
    }

    public static SDKConfig load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), "UTF-8")) {
            // Gson returns null for an empty file, so load can return null as well as a filled
            // object.
            return new Gson().fromJson(reader, SDKConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE_NAME, e);
        }
    }
}
