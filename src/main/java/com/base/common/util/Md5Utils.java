/*
 * Hashes a file by streaming it through an MD5 digest in 8 KB chunks, so the file is never held
 * whole in memory, then prints the 16 digest bytes as hex.
 */
package com.base.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /** The file's MD5 as 32 lower-case hex digits. */
    public static String getFileMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads to two digits and prints a negative byte as its unsigned value: 5 gives
            // 05, -1 gives ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
