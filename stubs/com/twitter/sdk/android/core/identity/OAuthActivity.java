/* Stand-in for Twitter Kit's sign-in screen. It shows nothing; whoever plays the user answers
 * the request (code 140) with RESULT_OK and the EXTRA_TOKEN / EXTRA_TOKEN_SECRET extras, or a cancel. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

public class OAuthActivity extends Activity {
}
