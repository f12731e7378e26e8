/*
 * Holds an IDE token and its expiry, and converts them to and from a BamValue object under the
 * keys token and expired_at.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiIDETokenData(
    val token: String? = null,
    // int64 on the wire, kept as a string
    val expiredAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token" to bamValueOrNull(token),
        "expired_at" to bamInt64NumberOrNull(expiredAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIDETokenData? {
            if (json == null) return null
            return DeveloperApiIDETokenData(
                token = readString(json.fields["token"]),
                expiredAt = readInt64(json.fields["expired_at"]),
            )
        }
    }
}
