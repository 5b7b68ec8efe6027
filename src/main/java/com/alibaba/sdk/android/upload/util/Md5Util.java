/*
 * Computes an MD5 hex digest of a file's leading bytes and checks it against a given digest
 * string. verify calls computeMd5 and turns an empty digest, a null file or a null computed digest
 * into false, logging the reason. Read errors instead surface as a RuntimeException.
 */
package com.alibaba.sdk.android.upload.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final String ALGORITHM = "MD5";

    public static boolean verify(String md5, File updateFile) {
        boolean isVerifyPassed = false;
        if (TextUtils.isEmpty(md5) || updateFile == null) {
            Log.e(ALGORITHM, "MD5 string empty or updateFile null");
        } else {
            String calculatedDigest = computeMd5(updateFile);
            if (calculatedDigest == null) {
                Log.e(ALGORITHM, "calculatedDigest null");
            } else {
                Log.v(ALGORITHM, "Calculated digest: " + calculatedDigest);
                Log.v(ALGORITHM, "Provided digest: " + md5);
                // The comparison ignores case, so an uppercase expected digest still matches the
                // lowercase hex from computeMd5.
                isVerifyPassed = calculatedDigest.equalsIgnoreCase(md5);
            }
        }
        return isVerifyPassed;
    }

    public static String computeMd5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            Log.e(ALGORITHM, "Exception while getting digest", e);
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(ALGORITHM, "Exception while getting FileInputStream", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        // totalBytesRead is checked before it is increased, so with full 8192-byte reads 128
        // chunks reach 1048576 and the 129th is still hashed before the break, 1056768 bytes in
        // all.
        int totalBytesRead = 0;
        try {
            // only roughly the first megabyte of the file is hashed
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
                if (totalBytesRead >= 1024 * 1024) {
                    break;
                }
                totalBytesRead += read;
            }
            byte[] md5sum = digest.digest();
            // Signum 1 keeps the digest positive, and toString(16) drops leading zeros: a digest
            // starting with byte 0x0a gives 31 characters, which the padding below restores to 32
            // with a leading 0.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            // Read failures are not returned as null like the setup failures above but thrown
            // unchecked, so they pass through verify to its callers.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(ALGORITHM, "Exception on closing MD5 input stream", e);
            }
        }
    }
}
