/*
 * Runs Robolectric tests of the game-side file helpers. startGame registers an external dir, makes
 * a fresh activity UnityPlayer's current activity, clears the recorded messages, and makes
 * ActivityManager report one task with that activity on top. copy() starts UpdatePersistentFiles
 * for a comma-separated file list and collects the messages sent to Unity until one of them
 * contains Complete.
 */
package game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnityTest {
    @Before
    public void startGame() {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.sentMessages.clear();
        // ActivityManager reports one running task whose top activity is this test's activity.
        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.topActivity = new ComponentName(activity, Activity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(running));
    }

    static String copy(String files) throws InterruptedException {
        UnityPlayer.sentMessages.clear();
        UpdatePersistentFiles.UpdateStart(files);
        // Polls up to 500 times every 10 ms, about 5 seconds in all, and idles the main looper
        // each time so posted messages are delivered.
        for (int i = 0; i < 500 && !String.join(" ", UnityPlayer.sentMessages).contains("Complete"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return String.join(" ", UnityPlayer.sentMessages);
    }

    private static String persistent(String name) throws Exception {
        return new String(Files.readAllBytes(new File(FileUtils.ToPersistentPath(name)).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copiesFromAssetsThenFromTheObb() throws Exception {
        // Progress messages 0 and 2 are for the files that were found, error 1 is for "missing",
        // and Complete comes last.
        assertEquals("GameLuach.UpdateMgrNativeProgressHandler(0) GameLuach.UpdateMgrNativeErrorHandler(1) "
                + "GameLuach.UpdateMgrNativeProgressHandler(2) GameLuach.UpdateMgrNativeCompleteHandler(Complete)", copy("a.txt,missing,b/c.bin"));
        assertEquals("file a\n", persistent("a.txt"));
        assertEquals("file b/c\n", persistent("b/c.bin"));

        // Builds an obb zip that contains only assets/a.txt.
        File obb = new File(FileUtils.GetObbFile());
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/a.txt"));
            zip.write("from obb".getBytes(StandardCharsets.UTF_8));
        }
        // Once the obb exists, a.txt comes from it and b/c.bin, which the zip lacks, reports error
        // 1.
        assertEquals("GameLuach.UpdateMgrNativeProgressHandler(0) GameLuach.UpdateMgrNativeErrorHandler(1) "
                + "GameLuach.UpdateMgrNativeCompleteHandler(Complete)", copy("a.txt,b/c.bin"));
        assertEquals("from obb", persistent("a.txt"));
    }

    @Test
    public void pathsPackageAndPermissions() {
        Activity activity = UnityPlayer.currentActivity;
        // In this setup WRITE_EXTERNAL_STORAGE is reported as granted and CAMERA is not.
        assertTrue(FileUtils.HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(FileUtils.HasPermission(Manifest.permission.CAMERA));
        assertTrue(FileUtils.GetPersistentPath().endsWith("/"));
        assertEquals(1, FileUtils.getVersionCode(activity));
        // The obb file is main.<versionCode>.<package>.obb in the obb dir, so versionCode 1 gives
        // main.1.com.ixriza.sdk.user.obb.
        assertEquals(activity.getObbDir().getPath() + "/main.1.com.ixriza.sdk.user.obb", FileUtils.GetObbFile());
        // Both csv paths are the given folder followed by a fixed file name.
        assertEquals("v1/dependencies.csv", FileUtils.GetDependencyPath("v1"));
        assertEquals("v1/versions.csv", FileUtils.GetVersionPath("v1"));
    }
}
