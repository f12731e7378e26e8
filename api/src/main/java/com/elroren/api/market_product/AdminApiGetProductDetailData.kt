/*
 * Wraps a single product info object as the payload of a product detail reply. It writes it under
 * product_info and reads it back through AdminApiProductInfo.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * @property productInfo 产品信息
 */
data class AdminApiGetProductDetailData(
    val productInfo: AdminApiProductInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_info" to productInfo.bamValueOrNull()
    )

    public companion object {
        // Null json or fields gives a null result, and an absent product_info key leaves
        // productInfo at its readObject outcome.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductDetailData? = json?.fields?.let { fields ->
            AdminApiGetProductDetailData(
                productInfo = fields["product_info"].readObject { AdminApiProductInfo.fromJson(it) }
            )
        }
    }
}
