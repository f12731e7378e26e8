/*
 * Bundles the inputs of one key attestation with the adapter that performs it, and derives the
 * attestation challenge from the two public keys.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import com.bytedance.android.sdk.bdticketguard.data.KeyAttestationParams
import java.security.MessageDigest

data class AttestationInfo(
    val keyAttestationParams: KeyAttestationParams,
    val teePublicKey: String,
    val clientCert: String,
    val reePublicKey: String,
    val attestationAdapter: BaseAttestationAdapter,
    val regenerateKey: Boolean
) {
    fun getChallenge(): ByteArray {
        val teePublicKey = teePublicKey
        val reePublicKey = reePublicKey
        // The hashed input is the TEE key, '#', then the REE key as UTF-8, e.g. keys A and B hash
        // the bytes of "A#B"; the result is the raw 32-byte digest.
        val sha256Hex = "$teePublicKey#$reePublicKey"
        return MessageDigest.getInstance("SHA-256")
            .digest(sha256Hex.toByteArray())
    }
}
