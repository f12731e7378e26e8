/*
 * Adds encryption to EcdhKey by passing encrypt, decrypt and both exports through to one
 * ReeKeyAgreement.
 */
package com.bytedance.android.sdk.bdticketguard.key

abstract class EncryptionEcdhKey(val keyAgreement: ReeKeyAgreement) : EcdhKey() {
    @Throws(Exception::class)
    fun encrypt(msg: ByteArray): ByteArray? {
        return keyAgreement.encrypt(msg)
    }

    @Throws(Exception::class)
    fun decrypt(msg: ByteArray): ByteArray? {
        return keyAgreement.decrypt(msg)
    }

    override fun exportOriginalPublicKey(): String? {
        return keyAgreement.getPublicKey()
    }

    /**
     * Returns the agreement key, whereas exportOriginalPublicKey returns the agreement's public
     * key.
     */
    override fun exportKey(): ByteArray {
        return keyAgreement.getAgreementKey()
    }
}
