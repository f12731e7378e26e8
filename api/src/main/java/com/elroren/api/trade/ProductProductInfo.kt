/*
 * Maps a product to and from a BamValue object. toJson writes each property under its snake_case
 * key, and fromJson reads the same keys back, passing meta info and each SKU entry to their own
 * fromJson. The subscribe_sku_infos map stays as raw BamValue entries in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProductProductInfo(
    val metaInfo: ProductProductMetaInfo? = null,
    val skuList: List<ProductSKUInfo>? = null,
    val subscribeSkuInfos: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "meta_info" to bamValueOrNull(metaInfo),
            "sku_list" to bamValueOrNull(skuList),
            "subscribe_sku_infos" to bamValueOrNull(subscribeSkuInfos)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductInfo? {
            if (json == null) return null
            // Each sku_list item is read as an object before ProductSKUInfo.fromJson is called on
            // it. A null json returns null above rather than an empty product.
            return ProductProductInfo(
                metaInfo = readObject(json.fields["meta_info"]) { ProductProductMetaInfo.fromJson(it) },
                skuList = readList(json.fields["sku_list"]) { readObject(it) { item -> ProductSKUInfo.fromJson(item) } },
                subscribeSkuInfos = readJsonObject(json.fields["subscribe_sku_infos"])
            )
        }
    }
}
