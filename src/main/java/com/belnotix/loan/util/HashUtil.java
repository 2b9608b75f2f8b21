/*
 * Hashes text with SHA-256 over its UTF-8 bytes and writes the 32-byte digest as hex, two digits
 * per byte.
 */
package com.belnotix.loan.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * SHA-256 of the UTF-8 bytes, as 64 lower-case hex digits.
     */
    public static String hash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff reads the signed byte as 0 to 255, so -1 becomes 255 and prints ff; %02x
            // keeps the leading zero, so 10 prints 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
