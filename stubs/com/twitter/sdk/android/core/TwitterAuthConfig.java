/* Stand-in for Twitter Kit (not served by any registry): just what this SDK calls. */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
