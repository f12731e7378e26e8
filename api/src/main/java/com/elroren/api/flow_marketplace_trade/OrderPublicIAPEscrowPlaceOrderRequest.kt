/*
 * Converts a place-order request to and from a BamValue object. toJson and fromJson use the same
 * seven keys, so a value written by one can be read by the other. Every property is nullable and
 * defaults to null.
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

data class OrderPublicIAPEscrowPlaceOrderRequest(
    val goodsId: String? = null,
    val quantity: Double? = null,
    val scene: CommonScene? = null,
    val returnUrl: String? = null,
    val productId: String? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "goods_id" to bamInt64NumberOrNull(goodsId),
        "quantity" to bamValueOrNull(quantity),
        "scene" to bamValueOrNull(scene),
        "return_url" to bamValueOrNull(returnUrl),
        "product_id" to bamInt64NumberOrNull(productId),
        "Cookie" to bamValueOrNull(cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPEscrowPlaceOrderRequest? {
            if (json == null) return null
            return OrderPublicIAPEscrowPlaceOrderRequest(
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
}
