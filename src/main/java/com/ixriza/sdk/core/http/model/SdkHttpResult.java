/*
 * One server answer as Gson fills it; data stays raw JSON for the caller to parse.
 */
package com.ixriza.sdk.core.http.model;

import com.google.gson.JsonElement;

/**
 * 服务器应答：code 为 "0" 表示成功
 */
public class SdkHttpResult {
    public String code;
    public String msg;
    public JsonElement data;

    /**
     * A null or any other code counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
}
