/*
 * Turns a parameter map into a request body sent as application/json in UTF-8.
 */
package com.ixriza.sdk.core.http;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class SdkRequestBodyFactory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private SdkRequestBodyFactory() {
    }

    public static RequestBody createRequestBodyForUC(Map<String, Object> params) {
        // Gson leaves out map entries whose value is null, so such parameters are not sent at all.
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
