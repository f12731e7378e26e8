/*
 * Maps an escrow place-order request to and from a BamValue object tree, in both directions.
 * fromJson reads each field by its wire key, and toJson writes it back under the same key, so the
 * two key sets must stay in step or a round trip loses fields. Goods and product ids are read with
 * readInt64 and written with bamInt64NumberOrNull, yet they are held here as strings.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderPublicEscrowPlaceOrderRequest(
    val goodsId: String? = null,  // 商品id
    val quantity: Double? = null,  // 商品数量
    val scene: CommonScene? = null,
    val returnUrl: String? = null,
    val productId: String? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicEscrowPlaceOrderRequest? {
            // A null object gives a null request, not a request with every field null.
            if (json == null) return null
            return OrderPublicEscrowPlaceOrderRequest(
                goodsId = readInt64(json.fields["goods_id"]),
                quantity = readDouble(json.fields["quantity"]),
                scene = CommonScene.fromJson(json.fields["scene"]),
                returnUrl = readString(json.fields["return_url"]),
                productId = readInt64(json.fields["product_id"]),
                cookie = readString(json.fields["Cookie"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"])
            )
        }
    }

    /**
     * Cookie and Tt-Agw-Client-Ip are written under these exact header-style keys, the same ones
     * fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "goods_id" to bamInt64NumberOrNull(goodsId),  // 商品id
        "quantity" to bamValueOrNull(quantity),  // 商品数量
        "scene" to bamValueOrNull(scene),
        "return_url" to bamValueOrNull(returnUrl),
        "product_id" to bamInt64NumberOrNull(productId),
        "Cookie" to bamValueOrNull(cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp)
    )
}
