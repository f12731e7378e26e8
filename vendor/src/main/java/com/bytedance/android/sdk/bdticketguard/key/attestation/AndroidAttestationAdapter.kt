/*
 * Binds the base attestation adapter to the AndroidKeyStore provider, supplying a loaded keystore,
 * an elliptic-curve key pair generator already initialized from the caller's spec, and a fixed
 * adapter name.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore

object AndroidAttestationAdapter : BaseAttestationAdapter() {
    override fun getAttestationKeyStore(): KeyStore {
        // The keystore must be loaded before use, and AndroidKeyStore takes no input stream, so
        // null is passed.
        return KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }
    }

    override fun getKeyPairGenerator(keyGenSpec: KeyGenParameterSpec): KeyPairGenerator {
        return KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
        ).also { it.initialize(keyGenSpec) }
    }

    override val name: String get() {
        return "Android"
    }
}
