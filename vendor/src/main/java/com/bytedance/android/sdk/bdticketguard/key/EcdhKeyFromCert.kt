/*
 * Key variant with priority 3 that wraps a ReeKeyAgreement and keeps a server certificate serial.
 */
package com.bytedance.android.sdk.bdticketguard.key

class EcdhKeyFromCert(delta: ReeKeyAgreement, override val serverCertSn: String?) :
    EncryptionEcdhKey(delta) {
    override val priority: Int = 3

    override fun describe(): String {
        return "EcdhKeyFromCert"
    }
}
