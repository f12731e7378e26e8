/*
 * Holds a product's detail (base metadata, a SKU list and subscription data) and converts it to
 * and from a BamValue object tree. toJson writes the three fields under snake_case keys, and
 * fromJson reads the same keys back, passing the nested objects to ProductProductMetaInfo.fromJson
 * and ProductSKUInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 商品详情信息
 */
data class ProductProductInfo(
    /**
     * 商品基础信息
     */
    val metaInfo: ProductProductMetaInfo? = null,
    /**
     * SKU 信息列表
     */
    val skuList: List<ProductSKUInfo>? = null,
    /**
     * 订阅信息
     */
    val subscribeSkuInfos: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * subscribeSkuInfos is written as its raw map of BamValue entries, with no typed model in
     * between.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meta_info" to metaInfo.bamValueOrNull(),
        "sku_list" to skuList.bamValueOrNull(),
        "subscribe_sku_infos" to subscribeSkuInfos.bamValueOrNull(),
    )

    companion object {
        // A null input returns null rather than an empty instance. Each entry in sku_list is
        // decoded separately through readObject and ProductSKUInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProductProductInfo? {
            if (json == null) return null
            return ProductProductInfo(
                metaInfo = json.fields["meta_info"].readObject { ProductProductMetaInfo.fromJson(it) },
                skuList = json.fields["sku_list"].readList { it.readObject { ProductSKUInfo.fromJson(it) } },
                subscribeSkuInfos = json.fields["subscribe_sku_infos"].readJsonObject(),
            )
        }
    }
}
