/*
 * Single static helper that turns a string into its MD5 fingerprint in hex.
 */
package wx.game.sdk.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits ("" for null).
     */
    public static String getMD532LowerCase(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so %02x prints exactly two digits: byte -1 prints ff and
                // byte 10 prints 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
