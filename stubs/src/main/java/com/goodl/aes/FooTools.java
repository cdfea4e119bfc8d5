package com.goodl.aes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the outside request cipher that EncryptInterceptor calls. The real library is served by
 * no package registry, so this is a cipher of its own, not the original's format: AES/CBC/PKCS5Padding
 * with a fixed 128-bit key derived in code (SHA-256 of a constant, first 16 bytes) and a random
 * 16-byte IV prepended to the cipher text. The backend stand-in uses this same class.
 */
public class FooTools {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final SecretKeySpec KEY = deriveKey("com.goodl.aes.FooTools/stand-in");

    private static SecretKeySpec deriveKey(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(seed.getBytes(StandardCharsets.UTF_8));
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            return new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts data; the result is the IV followed by the cipher text.
     */
    public static byte[] ey(byte[] data) {
        try {
            byte[] iv = new byte[IV_SIZE];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[IV_SIZE + body.length];
            System.arraycopy(iv, 0, out, 0, IV_SIZE);
            System.arraycopy(body, 0, out, IV_SIZE, body.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * Undoes ey. Throws IllegalStateException on input too short or not made by ey.
     */
    public static byte[] dy(byte[] data) {
        if (data == null || data.length < IV_SIZE * 2) {
            throw new IllegalStateException("decrypt failed: input too short");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(data, 0, IV_SIZE));
            return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }
}
