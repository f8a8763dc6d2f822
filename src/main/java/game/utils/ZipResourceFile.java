/*
 * Wraps one ZipFile, opened in the constructor, and returns a stream for a named entry. Every
 * later call reads from that same open file.
 */
package game.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取 obb（zip）中的资源
 */
public class ZipResourceFile {
    private final ZipFile zipFile;

    public ZipResourceFile(String zipFileName) throws IOException {
        zipFile = new ZipFile(zipFileName);
    }

    /**
     * 返回条目的数据流，条目不存在时抛出 IOException
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zipFile.getEntry(assetPath);
        if (entry == null) {
            // A missing entry becomes an IOException that names the path and the zip, so callers
            // handle it like any other read failure.
            throw new IOException("no entry " + assetPath + " in " + zipFile.getName());
        }
        return zipFile.getInputStream(entry);
    }
}
