/*
 * Reads a whole file as UTF-8 text into one buffer sized by the file's length.
 */
package lib.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class UtilFile {

    /**
     * @return the whole UTF-8 text of the file, or null when it can't be read
     */
    public static String read(String absolutePath) {
        File file = new File(absolutePath);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // A single read may return fewer bytes than asked for, so it loops until the buffer is
            // full or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Decodes only the bytes actually read, so a file that shrank meanwhile gives no
            // trailing zeros.
            return new String(data, 0, read, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
