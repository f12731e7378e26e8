/*
 * Carries the signing parameters and raw binary body of a top-up notification, converting them to
 * and from a BamValue object. toJson and fromJson share one key set, and the two must mirror each
 * other exactly for a round trip to keep every field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/** Request for a Doudian public top-up notification. */
public data class DoudianPublicTopUpNotifyRequest(
    public val appKey: String? = null,
    public val sign: String? = null,
    public val timestamp: String? = null,
    public val signMethod: String? = null,
    public val body: ByteArray? = null,
) : BamJsonSerializable {
    /**
     * The body key is written as "Body", capitalised unlike the snake_case keys, and fromJson
     * reads that exact spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_key" to bamValueOrNull(appKey),
        "sign" to bamValueOrNull(sign),
        "timestamp" to bamValueOrNull(timestamp),
        "sign_method" to bamValueOrNull(signMethod),
        "Body" to bamValueOrNull(body),
    )

    public companion object {
        // Returns null for a null input via json?.let; body is decoded with readBinary to match
        // its ByteArray type, while the other four fields use readString.
        public fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpNotifyRequest? = json?.let {
            DoudianPublicTopUpNotifyRequest(
                appKey = readString(it.fields["app_key"]),
                sign = readString(it.fields["sign"]),
                timestamp = readString(it.fields["timestamp"]),
                signMethod = readString(it.fields["sign_method"]),
                body = readBinary(it.fields["Body"]),
            )
        }
    }
}
