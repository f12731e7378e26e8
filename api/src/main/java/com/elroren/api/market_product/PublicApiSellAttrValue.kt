/*
 * Converts one sell attribute value, an id and its text, between a Bam JSON object and a data
 * class, using the same keys in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiSellAttrValue(
    val id: String? = null,
    val value: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSellAttrValue? {
            if (json == null) return null
            return PublicApiSellAttrValue(
                id = readInt64(json.fields["id"]),
                value = readString(json.fields["value"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "value" to bamValueOrNull(value)
    )
}
