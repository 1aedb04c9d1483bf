/*
 * Hashes a string to lowercase hex. A null input is hashed as the empty string, and checked
 * failures are rethrown as RuntimeException.
 */
package common.lib.util;

import java.security.MessageDigest;

/**
 * MD5 hex digest of a string (UTF-8).
 */
public class HashUtil {

    public static String hash(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int v = b & 0xff;
                // toHexString drops leading zeros, so byte 0x0a would give "a". The padding turns
                // it into "0a", which keeps two digits per byte and 32 characters for the 16-byte
                // digest.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
