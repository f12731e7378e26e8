/*
 * Payload of a product-label listing, holding only the label list keyed product_labels.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiListProductLabelsData(
    val productLabels: List<PublicApiProductLabel>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListProductLabelsData? = json?.let {
            PublicApiListProductLabelsData(
                readList(it.fields["product_labels"]) { item -> readObject(item) { child -> PublicApiProductLabel.fromJson(child) } },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_labels" to bamValueOrNull(productLabels),
    )
}
