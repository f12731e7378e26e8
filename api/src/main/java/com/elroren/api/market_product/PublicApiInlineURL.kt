/*
 * Wraps a single copy URL string and converts it to and from a BamValue object under the key
 * copy_url.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Type definition for PublicApiInlineURL
 */
data class PublicApiInlineURL(
    val copyUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "copy_url" to bamValueOrNull(copyUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiInlineURL? {
            // Null input returns null. An object with no copy_url key still yields an instance,
            // whose copyUrl comes from reading a null field.
            if (json == null) {
                return null
            }
            return PublicApiInlineURL(
                copyUrl = readString(json.fields["copy_url"]),
            )
        }
    }
}
