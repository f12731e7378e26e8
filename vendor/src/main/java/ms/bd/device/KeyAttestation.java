/*
 * Checks whether the platform keystore can create an EC signing key with an attestation challenge.
 * It tries first with device-property attestation requested and, if that fails, without it. Curve,
 * digest, algorithm and provider names come from StringDecryptor.a. The challenge is the current
 * date's string form, and the key's validity starts at that same moment.
 */
package ms.bd.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

public abstract class KeyAttestation {
    public static boolean canGenerateKey(String str) {
        return tryGenerateKey(str, true) || tryGenerateKey(str, false);
    }

    /**
     * Returns only whether generation succeeded, not the key. Exceptions from initialize or
     * generateKeyPair give false, while the spec builder calls run outside the try.
     */
    public static boolean tryGenerateKey(String str, boolean z) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean success = false;
        Date date = new Date();
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(str, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY).setAlgorithmParameterSpec(
                new ECGenParameterSpec((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}))
        ).setDigests(
                (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{})
        ).setKeyValidityStart(date);
        builder.setAttestationChallenge(date.toString().getBytes());
        // Without a stored context the package manager stays null, which turns off device-property
        // attestation even when z is true.
        Context ctxt = AppContextHolder.rolloutPolicy.context;
        PackageManager packageManager;
        if (ctxt == null) {
            packageManager = null;
        } else {
            packageManager = ctxt.getPackageManager();
        }
        // Device properties are only attested when requested and supported by the device.
        if (z && sdkInt >= 31 && packageManager != null && packageManager.hasSystemFeature(
                (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}))) {
            builder.setDevicePropertiesAttestationIncluded(true);
        }
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
            keyPairGenerator.initialize(builder.build());
            keyPairGenerator.generateKeyPair();
            success = true;
        } catch (Exception ignored) {
        }
        return success;
    }
}
