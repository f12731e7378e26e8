package com.bytedance.android.sdk.bdticketguard.key

/**
 * A raw ECDH key wrapper that provides the raw key bytes directly.
 */
class RawEcdhKey(
    val key: ByteArray,
    override val serverCertSn: String?,
    val from: String
) : EcdhKey() {

    /**
     * Hands back the held array itself; priority is always 1.
     */
    override fun exportKey(): ByteArray = key

    override val priority: Int = 1

    override fun describe(): String {
        return "RawEcdhKey(from=$from)"
    }
}
