/*
 * Describes an environment variable entry (id, key, value, tip) and round-trips it through a
 * BamValue object. The id is held as a String but goes to and from the wire through the 64-bit
 * integer helpers, readInt64 and bamInt64NumberOrNull, while the other three fields stay strings.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductCommonEnvVar(
    val id: String? = null,
    val key: String? = null,
    val value: String? = null,
    val tip: String? = null,
) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject("id" to bamInt64NumberOrNull(id), "key" to bamValueOrNull(key), "value" to bamValueOrNull(value), "tip" to bamValueOrNull(tip), )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonEnvVar? {
            // A null object gives null rather than an entry whose fields are all empty.
            if (json == null) return null
            return ProductCommonEnvVar(
                id = readInt64(json.fields["id"]),
                key = readString(json.fields["key"]),
                value = readString(json.fields["value"]),
                tip = readString(json.fields["tip"]),
            )
        }
    }
}
