/*
 * Extracts the entries of a zip archive into a target directory, skipping any entry whose resolved
 * path falls outside it and creating parent folders as needed. Errors are logged and swallowed, so
 * the method returns normally either way.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    public static void extractZip(String fileName, String targetDir) {
        ZipFile zipFile;
        try {
            LogUtil.info("ZipUtil", "extract zip file: " + fileName + ", to: " + targetDir);

            File modulesZip = new File(fileName);
            zipFile = new ZipFile(modulesZip);

            // mkdir creates only the last folder level, and its result is ignored; a directory
            // that already exists is fine.
            new File(targetDir).mkdir();
            String canonicalTarget = new File(targetDir).getCanonicalPath();

            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();

                String entryName = entry.getName();

                // Example: with target /data/out, entry ../x resolves to /data/x and is skipped;
                // the trailing separator also rejects a sibling such as /data/outer and an entry
                // that resolves to /data/out itself.
                File destinationParent = new File(targetDir, entryName);
                // Skip entries that would be written outside the target directory
                if (!destinationParent.getCanonicalPath().startsWith(canonicalTarget + File.separator)) {
                    LogUtil.warn("ZipUtil", "SecurityException");
                    continue;
                }

                // Create the parent directory structure if needed
                File parentFile = destinationParent.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }

                // Directory entries only create folders; file entries are copied below in chunks
                // of up to 2048 bytes.
                if (entry.isDirectory()) destinationParent.mkdirs();
                if (!entry.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                    int currentByte;
                    // establish buffer for writing file
                    byte data[] = new byte[2048];

                    // write the current file to disk
                    FileOutputStream fos = new FileOutputStream(destinationParent);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);

                    // read and write until last byte is encountered
                    while ((currentByte = is.read(data, 0, 2048)) != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    dest.close();
                    is.close();
                }
            }
            zipFile.close();
        } catch (Exception e) {
            // Any failure stops processing of the remaining entries, and nothing is rethrown to
            // the caller.
            LogUtil.error("ZipUtil", "ERROR: ", e);
        }
    }
}
