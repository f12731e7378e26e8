/*
 * Recovery method that pairs a loaded private key with a public key read back from a Base64 X.509
 * backup in shared preferences. Any failure, including a missing private key, becomes an Error
 * result instead of being thrown.
 */
package com.bytedance.android.sdk.bdticketguard.key

import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.data.KeyPairRecoveryResult
import com.bytedance.android.sdk.bdticketguard.data.RecoverConditionNotMetException
import com.bytedance.android.sdk.bdticketguard.utils.TGResult
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**
 * 从 SharedPreferences 恢复公钥的方法
 *
 * SP key 格式: "tee_backup_key_${alias}"
 */
internal object RecoverPubKeyFromSp : TeeKeyPairRecoveryMethod() {

    override val name: String = "storage"

    override fun recoverKeyPair(
        alias: String?,
        privateKeyResult: TGResult<PrivateKey>,
        publicKeyResult: TGResult<PublicKey>
    ): KeyPairRecoveryResult {
        return try {
            val privateKey = privateKeyResult.getOrNull()
                ?: throw RecoverConditionNotMetException("Private key must be successful")
            // Passes true here, where the reflection method passes false for the same argument.
            KeyPairRecoveryResult.Success(recoverPublicKey(alias), privateKey, true)
        } catch (e: Throwable) {
            KeyPairRecoveryResult.Error(e)
        }
    }

    /**
     * 从 SharedPreferences 恢复公钥
     */
    fun recoverPublicKey(alias: String?): PublicKey {
        // A null alias leaves only the prefix as the key; a null sp or a missing entry throws, and
        // recoverKeyPair turns that into an Error result.
        val backupPubKeyKey = "tee_backup_key_" + (alias ?: "")
        val pubKeyBase64 = sp?.getString(backupPubKeyKey, null)
            ?: throw IllegalStateException("No backup public key found in SP for alias: $alias")
        val publicKeyBytes = Base64.decode(pubKeyBase64, Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        return KeyFactory.getInstance("EC").generatePublic(keySpec)
    }
}
