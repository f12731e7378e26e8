// Stand-in for the payment SDK's SM-crypto library (com.bdcaijing.tfccsmsdk.Tfcc), which no registry serves. It does
// not do SM2/SM4: it encrypts with AES-GCM under the SHA-256 of the key string (a random IV before the ciphertext,
// Base64), so what it encrypts it can decrypt under the same key, but no server of the SDK can read it.
// error[0] is 0 on success and -1 on failure, when the result is null.
package com.bdcaijing.tfccsmsdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Tfcc {
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    public String encryptWithSM(String key, String data, int[] error) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            byte[] body = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            setError(error, 0);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            setError(error, -1);
            return null;
        }
    }

    public String decryptWithSM(String key, String data, int[] error) {
        try {
            byte[] in = Base64.decode(data, Base64.DEFAULT);
            if (in.length <= IV_LENGTH) {
                setError(error, -1);
                return null;
            }
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(in, 0, iv, 0, IV_LENGTH);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            setError(error, 0);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            setError(error, -1);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static void setError(int[] error, int code) {
        if (error != null && error.length > 0) {
            error[0] = code;
        }
    }
}
