package game.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game's part: copies its files to the persistent path, first from the assets, then from an OBB. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private static void update(String files) throws Exception {
        UnityPlayer.sentMessages.clear();
        System.out.println("UpdateStart(\"" + files + "\")");
        UpdatePersistentFiles.UpdateStart(files);
        while (!UnityPlayer.sentMessages.toString().contains("Complete")) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String name : files.split(",")) {
            File copied = new File(FileUtils.ToPersistentPath(name));
            System.out.println("  " + copied + ": " + (copied.exists() ? "\"" + new String(Files.readAllBytes(copied.toPath())).trim() + "\"" : "none"));
        }
    }

    @Test
    public void run() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.topActivity = new ComponentName(game, Activity.class);
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(running));

        ShadowLog.stream = System.out; // shows what UnityPlayer is sent
        System.out.println("No OBB: copy from the app's assets");
        update("a.txt,missing.txt,b/c.bin");

        System.out.println("OBB at " + FileUtils.GetObbFile() + " holding assets/a.txt");
        File obb = new File(FileUtils.GetObbFile());
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/a.txt"));
            zip.write("file a from the OBB\n".getBytes());
        }
        update("a.txt");
    }
}
