// Stand-in for the device-register SDK's RSA helper (com.ss.android.deviceregister.dtrait.utils.RSAUtils), not in the
// tree and not served by any registry: parses an RSA public key given as PEM text or bare Base64 of its X.509 form.
package com.ss.android.deviceregister.dtrait.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public final class RSAUtils {
    private RSAUtils() {
    }

    public static PublicKey parsePublicKey(String key) throws Exception {
        String body = key.replaceAll("-----(BEGIN|END) [A-Z ]*PUBLIC KEY-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(body, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
