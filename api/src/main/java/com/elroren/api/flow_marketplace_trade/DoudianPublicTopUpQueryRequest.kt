/*
 * Carries a top-up query request's signing fields and raw body, and converts them to and from a
 * BamValue object using matching key sets in toJson and fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * 充值查单请求
 */
data class DoudianPublicTopUpQueryRequest(
    val appKey: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
    val signMethod: String? = null,
    val body: ByteArray? = null
) : BamJsonSerializable {
    /**
     * The body goes under the capitalised key Body, unlike the snake_case keys of the other
     * fields, and fromJson reads that same key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_key" to bamValueOrNull(appKey),
        "sign" to bamValueOrNull(sign),
        "timestamp" to bamValueOrNull(timestamp),
        "sign_method" to bamValueOrNull(signMethod),
        "Body" to bamValueOrNull(body)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpQueryRequest? {
            // A null input returns null, and the body is read back as binary through readBinary.
            if (json == null) return null
            return DoudianPublicTopUpQueryRequest(
                appKey = readString(json.fields["app_key"]),
                sign = readString(json.fields["sign"]),
                timestamp = readString(json.fields["timestamp"]),
                signMethod = readString(json.fields["sign_method"]),
                body = readBinary(json.fields["Body"])
            )
        }
    }
}
