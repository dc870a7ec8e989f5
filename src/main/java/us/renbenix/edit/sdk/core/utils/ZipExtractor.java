/*
 * Extracts every entry of a zip archive into a target directory. unzip streams each file entry
 * into a temp file inside that directory and then renames it to the path from resolveEntry, which
 * rejects names that resolve outside the directory; directory entries go through createDirectory.
 * Any IOException is logged and rethrown as a RuntimeException, which stops extraction and leaves
 * earlier entries in place.
 */
package us.renbenix.edit.sdk.core.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private static final String tag = ZipExtractor.class.getSimpleName();

    public static void unzip(String zipFile, String targetDir) {
        int BUFFER = 8192;
        File target;
        byte[] buffer = new byte[BUFFER];
        FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry ze;

        BufferedOutputStream dest = null;
        File originFile = null;
        try {
            target = new File(targetDir);
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(fis);

            while ((ze = zis.getNextEntry()) != null) {
                Logger.debug(tag, "Unzipping " + ze.getName());
                // Every entry, directory or file, is resolved first, so a name escaping targetDir
                // throws the IOException and ends extraction. targetDir is joined to the name by
                // plain concatenation and needs a trailing separator: /out with a.txt becomes
                // /outa.txt, which fails the check.
                File entryFile = resolveEntry(targetDir, ze.getName());
                if (ze.isDirectory()) {
                    createDirectory(targetDir, ze.getName());
                } else {
                    // The temp file is created inside targetDir, which therefore must already
                    // exist, and the final path only appears once the entry has been fully copied.
                    originFile = File.createTempFile("decomp", ".tmp", target);
                    OutputStream originOutputStream = new FileOutputStream(originFile);
                    dest = new BufferedOutputStream(originOutputStream);
                    // The shared 8192-byte buffer is reused for every entry; closeEntry moves past
                    // this entry, and dest is closed before the rename so all buffered bytes reach
                    // the temp file.
                    TextFileUtils.copyStream(zis, dest, buffer, BUFFER);
                    zis.closeEntry();
                    dest.close();
                    File originNewFile = entryFile;
                    // Missing parent folders are created first; a failed rename stops the
                    // extraction and the temp file is removed.
                    File parentDir = originNewFile.getParentFile();
                    if (parentDir != null && !parentDir.isDirectory()) {
                        parentDir.mkdirs();
                    }
                    boolean renameResult = originFile.renameTo(originNewFile);
                    if (!renameResult) {
                        Logger.error(tag, "Rename file failed!");
                        throw new IOException("Rename file failed: " + ze.getName());
                    }
                    // The temp file is only cleaned up when extraction fails
                    originFile = null;
                }
            }
            zis.close();
        } catch (IOException e) {
            Logger.error(tag, e.getMessage());
            throw new RuntimeException(e);
        } finally {
            if (originFile != null) {
                try {
                    originFile.delete();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (dest != null) {
                try {
                    dest.close();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (zis != null) {
                try {
                    zis.closeEntry();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Both paths are made canonical, and the entry is accepted only if it equals the base
     * directory or starts with the base plus a separator; the separator keeps a sibling such as
     * /out2 from matching /out. Example: entry ../x.txt resolves above the base and throws.
     */
    private static File resolveEntry(String targetDir, String zipEntryName) throws IOException {
        String basePath = new File(targetDir).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File f = new File(targetDir + zipEntryName);
        String entryPath = f.getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntryName);
        }
        return f;
    }

    /**
     * Creates the directory with any missing parents; a failure is only logged, so extraction goes
     * on.
     */
    private static void createDirectory(String targetDir, String zipEntryName) {
        File f = new File(targetDir + zipEntryName);
        if (!f.isDirectory()) {
            boolean mkdirsResult = f.mkdirs();
            if (!mkdirsResult) {
                Logger.error(tag, "Create dir failed!");
            }
        }
    }
}
