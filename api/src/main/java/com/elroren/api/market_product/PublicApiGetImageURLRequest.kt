/*
 * Wraps one optional uri string and converts it to and from a BAM object, using the key "uri" in
 * both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGetImageURLRequest(
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // Returns null when json is null; a missing "uri" key passes null to readString, since a
        // map lookup gives null for an absent key.
        fun fromJson(json: ObjectValue?): PublicApiGetImageURLRequest? {
            return json?.let {
                PublicApiGetImageURLRequest(
                    uri = readString(it.fields["uri"]),
                )
            }
        }
    }
}
