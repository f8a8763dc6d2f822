/* Stand-in for Twitter Kit (not served by any registry): just what this SDK calls. */
package com.twitter.sdk.android.core;

public class Twitter {
    public static void initialize(TwitterConfig twitterConfig) {
        if (twitterConfig.authConfig == null) {
            throw new IllegalArgumentException("TwitterAuthConfig must not be null");
        }
    }
}
