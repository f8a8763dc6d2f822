/*
 * Drives the game's file copy: update calls UnityTest.copy with a comma-separated list, prints
 * what it returns, then prints each file found under the persistent path, or none. run copies
 * first with no OBB present, then writes an OBB zip holding assets/a.txt and copies a.txt again.
 */
package game.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game's part: copies its files to the persistent path, first from the assets, then from an OBB. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private static void update(String files) throws Exception {
        System.out.println("UpdateStart(\"" + files + "\")");
        System.out.println("  sent to Unity: " + UnityTest.copy(files));
        // Each name is looked up at its own persistent path, so b/c.bin checks a nested folder and
        // missing.txt shows the none case.
        for (String name : files.split(",")) {
            File copied = new File(FileUtils.ToPersistentPath(name));
            System.out.println("  " + copied + ": " + (copied.exists() ? "\"" + new String(Files.readAllBytes(copied.toPath())).trim() + "\"" : "none"));
        }
    }

    @Test
    public void run() throws Exception {
        new UnityTest().startGame();
        System.out.println("No OBB: copy from the app's assets");
        update("a.txt,missing.txt,b/c.bin");

        System.out.println("OBB at " + FileUtils.GetObbFile() + " holding assets/a.txt");
        File obb = new File(FileUtils.GetObbFile());
        obb.getParentFile().mkdirs();
        // The OBB is a plain zip; closing it in try-with-resources writes its directory before
        // update reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/a.txt"));
            zip.write("file a from the OBB\n".getBytes());
        }
        update("a.txt");
    }
}
