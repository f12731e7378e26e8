/*
 * Lazily builds one DeltaSignerVerifier from the private key string, then serves its public key,
 * signatures and key agreements; each public method calls init() first, so the cast never meets an
 * unset field.
 */
package com.bytedance.android.sdk.bdticketguard.key

import net.bytedance.zdplib.DeltaSignerVerifier

@Suppress("UNCHECKED_CAST")
internal class KeySignerVerifier(private val privateKey: String) {
    @Volatile
    private lateinit var signerVerifier: Any
    private fun init() {
        // The volatile check skips the lock once the field is set, and the second check inside
        // stops racing threads from building two instances.
        if (::signerVerifier.isInitialized) return
        synchronized(this) {
            if (!::signerVerifier.isInitialized) {
                signerVerifier = DeltaSignerVerifier(privateKey)
            }
        }
    }

    fun getPublicKeyUncompressed(): String {
        init()
        return (signerVerifier as DeltaSignerVerifier).publicKeyUncompressed
    }

    fun sign(msg: ByteArray): ByteArray? {
        init()
        return (signerVerifier as DeltaSignerVerifier).Sign(msg)
    }

    fun createKeyAgreement(otherPublicKey: String): ReeKeyAgreement {
        init()
        return ReeKeyAgreement((signerVerifier as DeltaSignerVerifier).createDelta(otherPublicKey))
    }
}
