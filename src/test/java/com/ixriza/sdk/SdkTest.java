package com.ixriza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.user.base.AccountManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import androidx.fragment.app.FragmentActivity;

/** Starts the account server stand-in on the port of example/assets' config and the SDK on a fresh activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected FragmentActivity activity;

    @Before
    public void startSdk() throws Exception {
        AccountServer.start(28731);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IxriZaCore.init(activity);
        AccountManager.getInstance().setAccount(null);
    }

    /** Runs the main looper until the server's answer has come back. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
