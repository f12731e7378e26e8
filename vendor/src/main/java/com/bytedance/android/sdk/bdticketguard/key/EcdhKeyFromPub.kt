/*
 * Key variant with priority 2 that wraps a ReeKeyAgreement and keeps a server certificate serial.
 */
package com.bytedance.android.sdk.bdticketguard.key

class EcdhKeyFromPub(delta: ReeKeyAgreement, override val serverCertSn: String?) :
    EncryptionEcdhKey(delta) {
    override val priority: Int = 2

    override fun describe(): String {
        return "EcdhKeyFromPub"
    }
}
