/*
 * Base for ECDH key variants, each giving a priority, an optional server certificate serial and
 * key bytes that exportKeyBase64 encodes without line wrapping.
 */
package com.bytedance.android.sdk.bdticketguard.key

import android.util.Base64

sealed class EcdhKey {
    abstract val priority: Int
    abstract val serverCertSn: String?
    abstract fun describe(): String
    abstract fun exportKey(): ByteArray
    open fun exportOriginalPublicKey(): String? = null
    /**
     * Any exception from exportKey or the encoding gives an empty string instead of propagating.
     */
    fun exportKeyBase64(): String {
        return try {
            Base64.encodeToString(exportKey(), Base64.NO_WRAP)
        } catch (exp: Exception) {
            ""
        }
    }

    override fun toString(): String {
        return describe()
    }
}
