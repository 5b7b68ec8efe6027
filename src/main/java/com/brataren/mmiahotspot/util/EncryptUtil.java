/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters, or "" if MD5 is unavailable.
 */
package com.brataren.mmiahotspot.util;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {
    /**
     * md5加密
     *
     * @param input
     * @return String
     */
    @SuppressLint("NewApi")
    public static String md5(String input) {
        String result = "";
        try {
            MessageDigest messageDigest;
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input.getBytes());

            byte[] b = messageDigest.digest();
            int i;

            StringBuffer buf = new StringBuffer("");
            // Each byte is moved into 0..255 and padded to two digits: byte -1 becomes 255, giving
            // "ff"; byte 10 gives "0a".
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return result;
    }
}
