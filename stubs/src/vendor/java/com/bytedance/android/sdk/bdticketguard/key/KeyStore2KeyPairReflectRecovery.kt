// Stand-in for the ticket-guard SDK's KeyStore2 key-pair recovery ("keystore2_reflect"). Device internals: instead
// of reading KeyStore2's hidden fields it asks the key store's public API for the alias's certificate key and, when
// that is gone and allowed, falls back to the public key backed up in shared preferences.
package com.bytedance.android.sdk.bdticketguard.key

import com.bytedance.android.sdk.bdticketguard.data.KeyPairRecoveryResult
import com.bytedance.android.sdk.bdticketguard.data.RecoverConditionNotMetException
import com.bytedance.android.sdk.bdticketguard.utils.TGResult
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey

internal object KeyStore2KeyPairReflectRecovery : TeeKeyPairRecoveryMethod() {
    override val name: String = "keystore2_reflect"

    override fun recoverKeyPair(
        alias: String?,
        privKeyResult: TGResult<PrivateKey>,
        pubKeyResult: TGResult<PublicKey>
    ): KeyPairRecoveryResult = try {
        if (privKeyResult.getOrNull() == null) throw RecoverConditionNotMetException("Private key must be successful")
        if (getKeyStoreVersion() != 2) throw UnsupportedOperationException("KeyStore2 recovery not supported")
        recoverKeyStore2KeyPairViaReflect(TeeApi.keyStore, alias)
    } catch (e: Throwable) {
        KeyPairRecoveryResult.Error(e)
    }

    fun recoverKeyStore2KeyPairViaReflect(keyStore: KeyStore, alias: String?, tryRecoverPubKeyFromStorage: Boolean = true): KeyPairRecoveryResult =
        try {
            val privateKey = keyStore.getKey(alias, null) as? PrivateKey
                ?: throw IllegalStateException("No private key in key store for alias: $alias")
            val publicKey = keyStore.getCertificate(alias)?.publicKey
            when {
                publicKey != null -> KeyPairRecoveryResult.Success(publicKey, privateKey, false)
                tryRecoverPubKeyFromStorage -> KeyPairRecoveryResult.Success(RecoverPubKeyFromSp.recoverPublicKey(alias), privateKey, true)
                else -> throw IllegalStateException("No public key in key store for alias: $alias")
            }
        } catch (e: Throwable) {
            KeyPairRecoveryResult.Error(e)
        }
}
