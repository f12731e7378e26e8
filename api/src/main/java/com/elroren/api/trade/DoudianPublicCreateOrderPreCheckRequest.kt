/*
 * Holds the signing parameters of a pre-check call (app key, signature, timestamp and sign method)
 * as strings, plus a raw byte body. toJson writes them into a BAM object and fromJson reads them
 * back, with the body going through the binary helpers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * Because this is a data class with a ByteArray property, the generated equals and hashCode
 * compare body by reference. Two requests holding the same bytes in different arrays are therefore
 * not equal.
 */
data class DoudianPublicCreateOrderPreCheckRequest(
    val appKey: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
    val signMethod: String? = null,
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_key" to bamValueOrNull(appKey),
        "sign" to bamValueOrNull(sign),
        "timestamp" to bamValueOrNull(timestamp),
        "sign_method" to bamValueOrNull(signMethod),
        "Body" to bamValueOrNull(body),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicCreateOrderPreCheckRequest? {
            json ?: return null
            return DoudianPublicCreateOrderPreCheckRequest(
                appKey = readString(json.fields["app_key"]),
                sign = readString(json.fields["sign"]),
                timestamp = readString(json.fields["timestamp"]),
                signMethod = readString(json.fields["sign_method"]),
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
