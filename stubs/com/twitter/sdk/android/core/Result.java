/* Stand-in for Twitter Kit (not served by any registry): just what this SDK calls. */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
