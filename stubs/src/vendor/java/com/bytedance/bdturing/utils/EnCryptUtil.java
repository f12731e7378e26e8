// Stand-in for the verification SDK's payload cipher (com.bytedance.bdturing.utils.EnCryptUtil): AES-CBC keyed by
// the SHA-256 of the server's salt, a random IV put before the ciphertext; Base64 text, or raw bytes for files.
// The SDK's own key scheme is not known here; this one decrypts what it encrypts. Any failure gives "" (null for
// bytes), as the callers expect.
package com.bytedance.bdturing.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EnCryptUtil {
    private static final int IV_LENGTH = 16;

    private EnCryptUtil() {
    }

    private static Cipher cipher(int mode, String salt, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static byte[] aesEncryptToBytes(byte[] plain, String salt) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(plain);
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static String aesEncrypt(String plain, String salt) {
        byte[] out = aesEncryptToBytes(plain.getBytes(StandardCharsets.UTF_8), salt);
        return out == null ? "" : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String aesDecrypt(String cipherText, String salt) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            byte[] iv = Arrays.copyOf(in, IV_LENGTH);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, salt, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
