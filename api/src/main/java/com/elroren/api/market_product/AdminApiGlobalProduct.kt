/*
 * Maps a product record, including its list of SKU entries, between a Kotlin data class and a
 * BamValue object tree. toJson writes each property under a snake_case key and fromJson reads the
 * same keys back, so the two key sets must stay identical for a round trip to hold.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGlobalProduct(
    val productId: String? = null,
    val productName: String? = null,
    val productDesc: String? = null,
    val skus: List<ProductCommonSKUEntity>? = null,
    val saleChannel: String? = null,
    val distributor: String? = null,
    val isActivated: Boolean? = null,
) : BamJsonSerializable {
    /**
     * productId is held as a String, but it is written with bamInt64NumberOrNull and read with
     * readInt64, so both directions use the int64 helpers rather than the plain string ones.
     */
    override fun toJson() = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "product_name" to bamValueOrNull(productName),
        "product_desc" to bamValueOrNull(productDesc),
        "skus" to bamValueOrNull(skus),
        "sale_channel" to bamValueOrNull(saleChannel),
        "distributor" to bamValueOrNull(distributor),
        "is_activated" to bamValueOrNull(isActivated)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGlobalProduct? {
            val json = json ?: return null
            // Each element of skus is passed through readObject and then
            // ProductCommonSKUEntity.fromJson.
            return AdminApiGlobalProduct(
                productId = readInt64(json.fields["product_id"]),
                productName = readString(json.fields["product_name"]),
                productDesc = readString(json.fields["product_desc"]),
                skus = readList(json.fields["skus"]) { readObject(it) { value -> ProductCommonSKUEntity.fromJson(value) } },
                saleChannel = readString(json.fields["sale_channel"]),
                distributor = readString(json.fields["distributor"]),
                isActivated = readBoolean(json.fields["is_activated"]),
            )
        }
    }
}
