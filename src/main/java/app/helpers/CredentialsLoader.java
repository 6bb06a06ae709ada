/*
 * Reads a settings file left by another app inside this app's data directory, pulls out the stored
 * user name and password, and passes them to the user settings. The password is URL-decoded and
 * then run through xorWithKey before it is saved. The old directory is removed only when both
 * values are found, so each file is imported at most once.
 */
package app.helpers;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.Arrays;

import pl.milerio.base.MilerioApplication;

public class CredentialsLoader {
    public static void loadCredentials(Context context) {
        String dataFile = context.getApplicationInfo().dataDir + "/example.vendor.LegacyApp/Local Store/fish/setting.so";
        String encodedHost;
        String userName = "";
        String password = "";
        File file = new File(dataFile);
        byte[] buffer = new byte[(int) file.length()];
        try {
            BufferedInputStream f = new BufferedInputStream(new FileInputStream(file));
            f.read(buffer, 0, buffer.length);
            f.close();
            int start = 0;
            // Scans the legacy settings file for "username" and "password" entries
            for (int i = 0; i < buffer.length; i++) {
                // Each 0x11 byte moves the key start to the byte after it, and a later 0x06 byte
                // ends the key; start stays 0 until the first 0x11 is seen.
                if (buffer[i] == 0x11) {
                    start = i + 1;
                }
                if (buffer[i] == 0x06 && start > 0) {
                    String key = new String(Arrays.copyOfRange(buffer, start, i));
                    // The byte after 0x06 gives the value length as 2n+1: with 0x0B there, (11 -
                    // 1) / 2 = 5 bytes are copied starting at i + 2.
                    int end = (buffer[i + 1] - 1) / 2 + i + 2;
                    byte[] result = Arrays.copyOfRange(buffer, i + 2, end);
                    if (key.equals("password")) {
                        encodedHost = new String(result);
                        encodedHost = URLDecoder.decode(encodedHost, "UTF-8");
                        password = new String(xorWithKey(encodedHost));
                    } else if (key.equals("username")) {
                        userName = new String(result);
                    }
                }
            }
            if (!userName.isEmpty() && !password.isEmpty()) {
                MilerioApplication.getInstance().getUserSettings().saveCredentials(userName, password);
                final File path = new File(context.getApplicationInfo().dataDir + "/example.vendor.LegacyApp");
                DataCleaner.deleteRecursive(path);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Char position i is XORed with key byte i % 8, so the 8-byte key repeats along the string;
     * the output has one byte per char of s.
     */
    private static byte[] xorWithKey(String s) {
        byte[] bytes = s.getBytes();
        byte[] key = "DUPAdupa".getBytes();
        byte[] out = new byte[s.length()];
        for (int i = 0; i < s.length(); i++) {
            out[i] = (byte) (bytes[i] ^ key[i % 8]);
        }
        return out;
    }
}
