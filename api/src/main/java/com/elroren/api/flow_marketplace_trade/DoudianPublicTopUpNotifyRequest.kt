/*
 * Holds a top-up notify call's signing parameters and raw body, and converts it to and from the
 * JSON object tree. toJson and fromJson use the same key names in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * Every field defaults to null, and data-class equals and hashCode compare body by array
 * reference, not by contents, so two requests with equal bytes are unequal.
 */
data class DoudianPublicTopUpNotifyRequest(
    val appKey: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
    val signMethod: String? = null,
    val body: kotlin.ByteArray? = null
) : BamJsonSerializable {
    /**
     * The body key is spelled "Body" here and in fromJson, unlike the snake_case keys, and both
     * spellings must stay identical.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_key" to bamValueOrNull(appKey),
        "sign" to bamValueOrNull(sign),
        "timestamp" to bamValueOrNull(timestamp),
        "sign_method" to bamValueOrNull(signMethod),
        "Body" to bamValueOrNull(body)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpNotifyRequest? {
            if (json == null) return null
            return DoudianPublicTopUpNotifyRequest(
                appKey = readString(json.fields["app_key"]),
                sign = readString(json.fields["sign"]),
                timestamp = readString(json.fields["timestamp"]),
                signMethod = readString(json.fields["sign_method"]),
                body = readBinary(json.fields["Body"])
            )
        }
    }
}
