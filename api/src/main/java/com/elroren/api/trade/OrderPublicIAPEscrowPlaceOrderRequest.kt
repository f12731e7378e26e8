/*
 * Converts an order-placing request between this data class and a BamValue object tree. toJson
 * writes each property under a fixed wire key, and the companion's fromJson reads the same keys
 * back. The two ID properties are held as strings but are written and read through the int64
 * helpers, so a change to the key names or types must be made on both sides.
 */
package com.elroren.api.trade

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
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the key fromJson reads. goods_id and product_id go through
     * bamInt64NumberOrNull, the writing counterpart of readInt64, while the other properties use
     * bamValueOrNull.
     */
    override fun toJson() = bamObject(
        "goods_id" to goodsId.bamInt64NumberOrNull(),
        "quantity" to quantity.bamValueOrNull(),
        "scene" to scene.bamValueOrNull(),
        "return_url" to returnUrl.bamValueOrNull(),
        "product_id" to productId.bamInt64NumberOrNull(),
        "Cookie" to cookie.bamValueOrNull(),
        "Tt-Agw-Client-Ip" to ttAgwClientIp.bamValueOrNull(),
    )

    companion object {
        // A null object returns null rather than a request with every field empty. The scene field
        // is passed raw to CommonScene.fromJson, which does its own conversion.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPEscrowPlaceOrderRequest? {
            if (json == null) {
                return null
            }
            return OrderPublicIAPEscrowPlaceOrderRequest(
                goodsId = json.fields["goods_id"].readInt64(),
                quantity = json.fields["quantity"].readDouble(),
                scene = CommonScene.fromJson(json.fields["scene"]),
                returnUrl = json.fields["return_url"].readString(),
                productId = json.fields["product_id"].readInt64(),
                cookie = json.fields["Cookie"].readString(),
                ttAgwClientIp = json.fields["Tt-Agw-Client-Ip"].readString(),
            )
        }
    }
}
