/*
 * Pairs a card type string with its PublicApiPreviewURLCardData and converts both to and from a
 * BAM object under the keys type and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiPreviewURLCard(
    val type: String? = null,
    val data: PublicApiPreviewURLCardData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "type" to bamValueOrNull(type),
            "data" to bamValueOrNull(data)
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLCard? {
            // A null object gives null; the data field is parsed through readObject, which hands
            // the nested object to PublicApiPreviewURLCardData.fromJson.
            json ?: return null
            return PublicApiPreviewURLCard(
                readString(json.fields["type"]),
                readObject(json.fields["data"]) { PublicApiPreviewURLCardData.fromJson(it) }
            )
        }
    }
}
