/*
 * Recovery method that pairs a loaded private key with a public key pulled out of the platform
 * keystore through private fields and a private static method. It only proceeds when
 * getKeyStoreVersion reports 1. Any other version, or any reflection failure such as a missing
 * field or method, throws, and recoverKeyPair turns that into an Error result.
 */
package com.bytedance.android.sdk.bdticketguard.key

import com.bytedance.android.sdk.bdticketguard.data.KeyPairRecoveryResult
import com.bytedance.android.sdk.bdticketguard.data.RecoverConditionNotMetException
import com.bytedance.android.sdk.bdticketguard.utils.TGResult
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey

/**
 * 通过 Android KeyStore 反射恢复公钥的方法
 *
 * 通过反射访问 Android KeyStore 的内部结构
 * 来提取已存储的公钥信息。仅支持 KeyStore1 API。
 */
internal object RecoverPubKeyViaReflect : TeeKeyPairRecoveryMethod() {

    override val name: String = "reflect"

    override fun recoverKeyPair(
        alias: String?,
        privateKeyResult: TGResult<PrivateKey>,
        publicKeyResult: TGResult<PublicKey>
    ): KeyPairRecoveryResult {
        return try {
            val privateKey = privateKeyResult.getOrNull()
                ?: throw RecoverConditionNotMetException("Private key must be successful")
            KeyPairRecoveryResult.Success(recoverPublicKey(alias), privateKey, false)
        } catch (e: Throwable) {
            KeyPairRecoveryResult.Error(e)
        }
    }

    private fun recoverPublicKey(alias: String?): PublicKey {
        // The field and method names below are looked up at run time, so they must match the
        // platform classes on the device exactly.
        val version = getKeyStoreVersion()
        if (version != 1) {
            throw UnsupportedOperationException("KeyStore1 reflect recovery not supported, current version: $version")
        }
        val keyStore = TeeApi.keyStore

        // 1. Get keyStoreSpi field from KeyStore
        val keyStoreSpiField = KeyStore::class.java.getDeclaredField("keyStoreSpi")
        keyStoreSpiField.isAccessible = true
        // Reads the SPI held inside TeeApi's KeyStore; that SPI's concrete class decides where
        // mKeyStore is looked up.
        val keyStoreSpi = keyStoreSpiField[keyStore]

        // 2. Get mKeyStore field from the SPI implementation
        val mKeyStoreField = keyStoreSpi.javaClass.getDeclaredField("mKeyStore")
        mKeyStoreField.isAccessible = true
        val mKeyStore = mKeyStoreField[keyStoreSpi]

        // 3. Call private method loadAndroidKeyStorePublicKeyFromKeystore
        // This specific class is AndroidKeyStoreProvider
        val providerClass = Class.forName("android.security.keystore.AndroidKeyStoreProvider")
        // The parameter types must match the private method's signature; the first is typed by
        // mKeyStore's own runtime class.
        val loadMethod = providerClass.getDeclaredMethod(
            "loadAndroidKeyStorePublicKeyFromKeystore",
            mKeyStore.javaClass, // KeyStore type
            String::class.java,   // alias
            Int::class.javaPrimitiveType // uid
        )
        loadMethod.isAccessible = true

        // Get the public key alias using the known format
        val publicKeyAlias = "USRPKEY_$alias"

        // Invoke with USER_ID_SELF (-1)
        val publicKey = loadMethod.invoke(null, mKeyStore, publicKeyAlias, -1) as PublicKey
        // A null result or one that is not a PublicKey fails the cast above and ends as an Error
        // result.
        return publicKey
    }
}
