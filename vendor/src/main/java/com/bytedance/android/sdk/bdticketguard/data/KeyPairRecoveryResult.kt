/*
 * Models the outcome of restoring a key pair: Success carries both keys, a flag for a public key
 * from local storage and optional phase timings, and Error carries the throwable.
 */
package com.bytedance.android.sdk.bdticketguard.data

import java.security.PrivateKey
import java.security.PublicKey

/**
 * 密钥对恢复结果
 */
internal sealed class KeyPairRecoveryResult {
    data class Success(
        val pubKey: PublicKey,
        val privKey: PrivateKey,
        val isPubKeyFromLocalSp: Boolean = false,
        val phaseTimes: String? = null
    ) : KeyPairRecoveryResult()

    data class Error(val error: Throwable) : KeyPairRecoveryResult()
}
