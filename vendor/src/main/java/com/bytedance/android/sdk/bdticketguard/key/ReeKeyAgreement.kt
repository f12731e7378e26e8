/*
 * Wraps a Delta from key agreement for encryption, decryption, its public key and the agreed key
 * bytes; each call casts delta, so any value that is not a Delta throws.
 */
package com.bytedance.android.sdk.bdticketguard.key

import net.bytedance.zdplib.Delta

@Suppress("UNCHECKED_CAST")
class ReeKeyAgreement(val delta: Any) {
    fun encrypt(msg: ByteArray): ByteArray {
        return (delta as Delta).Encrypt(msg)
    }

    fun decrypt(msg: ByteArray): ByteArray {
        return (delta as Delta).Decrypt(msg)
    }

    fun getPublicKey(): String {
        return (delta as Delta).GetPublicKey()
    }

    fun getAgreementKey(): ByteArray {
        return (delta as Delta).loadAesKey()
    }
}
