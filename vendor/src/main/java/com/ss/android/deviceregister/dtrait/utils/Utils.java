/*
 * Turns a JSONObject into UTF-8 bytes and encrypts them, either with the Sword packer or with RSA
 * under a Base64-encoded public key, giving Base64 text; it also merges one JSONObject's keys into
 * another.
 */
package com.ss.android.deviceregister.dtrait.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.bdinstall.loader.DeviceManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.security.Sword.Sword;

import java.security.PublicKey;
import java.util.Iterator;

import javax.crypto.Cipher;

import org.json.JSONObject;

/** 通过BDSword或者外部设置的密钥对数据进行加密  */
public class Utils {
    /** BDSword 加密  */
    public static String encryptByBDSword(JSONObject object) {
        // An empty serialization and any exception both yield an empty string, so callers can't
        // tell a failure from empty input.
        try {
            byte[] byteContent = object.toString().getBytes("UTF-8");
            if (byteContent.length == 0) {
                return "";
            }
            return Sword.clientPackedBase64(byteContent, byteContent.length);
        } catch (Exception e) {
            Logger.e("parseEncrypt#parse error: " + e.getMessage());
        }
        return "";
    }

    /**
     * One Cipher is shared by all RSA calls and is created once under double-checked locking,
     * which is why the field is volatile.
     */
    private static volatile Cipher cipher;

    /** RSA 加密  */
    public static String getEncryptBase64StrByRSA(byte[] byteContent, String publicKey) throws Exception {
        if (TextUtils.isEmpty(publicKey)) {
            Logger.e("encryptByRSA# error: publicKey is empty");
            return "";
        }
        // The key text is Base64-decoded, and the decoded bytes, turned into a String, are what
        // RSAUtils parses.
        byte[] publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = RSAUtils.parsePublicKey(new String(publicKeyBytes));

        if (cipher == null) {
            synchronized (Utils.class) {
                if (cipher == null) {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                }
            }
        }
        // The init and doFinal calls hold the class lock together because the shared Cipher keeps
        // state; if another thread re-initialised it between them, this call would encrypt with
        // the other thread's key.
        synchronized (Utils.class) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(byteContent), Base64.NO_WRAP);
        }
    }

    /** 将from中的数据复制到to中  */
    public static void copy(final JSONObject to, final JSONObject from) {
        if (to == null) {
            return;
        }
        if (from == null) {
            return;
        }
        try {
            // The copy is shallow and overwrites keys already in to. It runs under the
            // DeviceManager class lock, and any throwable ends it silently, which can leave to
            // partly filled.
            synchronized (DeviceManager.class) {
                for (final Iterator<String> i = from.keys(); i.hasNext(); ) {
                    final String name = i.next();
                    to.put(name, from.opt(name));
                }
            }
        } catch (final Throwable ignored) {
        }
    }
}
