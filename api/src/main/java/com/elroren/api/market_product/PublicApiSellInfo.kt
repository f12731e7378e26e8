/*
 * Converts sell info between a Bam JSON object and a data class. Only attr is parsed into typed
 * PublicApiSellAttr entries. skus and sku_attr_ref are kept as raw maps of BamValue, so callers
 * must read their contents themselves. toJson writes all three back under the keys that fromJson
 * reads.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSellInfo(
    val skus: Map<String, BamValue>? = null,
    val attr: List<PublicApiSellAttr>? = null,
    val skuAttrRef: Map<String, BamValue>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSellInfo? {
            // Null input gives null, and any other object always yields an instance.
            if (json == null) return null
            return PublicApiSellInfo(
                skus = readJsonObject(json.fields["skus"]),
                attr = readList(json.fields["attr"]) { value -> readObject(value) { PublicApiSellAttr.fromJson(it) } },
                skuAttrRef = readJsonObject(json.fields["sku_attr_ref"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skus" to bamValueOrNull(skus),
        "attr" to bamValueOrNull(attr),
        "sku_attr_ref" to bamValueOrNull(skuAttrRef)
    )
}
