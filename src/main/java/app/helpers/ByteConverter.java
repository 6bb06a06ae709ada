/*
 * Reads a whole stream into one byte array in 8 KB chunks, returning null for a null stream or a
 * read error.
 */
package app.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteConverter {

    public static byte[] toBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read failure discards any bytes already gathered rather than returning a partial
            // array.
            return null;
        } finally {
            // Runs after both success and a read error, so the stream is closed either way.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }
}
