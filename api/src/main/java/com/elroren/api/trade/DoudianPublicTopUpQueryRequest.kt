/*
 * Holds a top-up query request's signing fields and a raw binary body, and maps them to and from a
 * BamValue object. toJson and the companion fromJson share one key set, so a renamed key must
 * change in both.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class DoudianPublicTopUpQueryRequest(
    val appKey: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
    val signMethod: String? = null,
    val body: ByteArray? = null,
) : BamJsonSerializable {
    /**
     * The keys are snake_case except the body's, which is written and read as "Body" with a
     * leading capital.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_key" to bamValueOrNull(appKey),
        "sign" to bamValueOrNull(sign),
        "timestamp" to bamValueOrNull(timestamp),
        "sign_method" to bamValueOrNull(signMethod),
        "Body" to bamValueOrNull(body),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpQueryRequest? {
            if (json == null) return null
            return DoudianPublicTopUpQueryRequest(
                appKey = readString(json.fields["app_key"]),
                sign = readString(json.fields["sign"]),
                timestamp = readString(json.fields["timestamp"]),
                signMethod = readString(json.fields["sign_method"]),
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
