package com.syrevex.qr.vpn;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the app's private files (vps.txt, vpsConfig.txt). AES/CBC/PKCS5Padding with a 256-bit
 * key that is the SHA-256 of the key string; a random 16-byte IV is written before the cipher
 * text, so the same text encrypts differently each time.
 */
public class EncryptUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    /**
     * Returns the IV followed by the cipher text of data's UTF-8 bytes.
     */
    public static byte[] encrypt(String data, String key) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_SIZE + body.length];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        System.arraycopy(body, 0, out, IV_SIZE, body.length);
        return out;
    }

    /**
     * Returns the UTF-8 bytes that encrypt was given. A wrong key or damaged data throws.
     */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        if (data == null || data.length < IV_SIZE * 2) {
            throw new IllegalArgumentException("data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, IV_SIZE));
        return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
    }
}
