/*
 * Converts a place-order request between a Kotlin data class and a BamValue object: toJson writes
 * each property under a fixed key, and the companion's fromJson reads the same keys back, so both
 * key lists must match for a round trip.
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

/**
 * @param goodsId Product id
 * @param quantity Purchase quantity
 * @param scene Buy Sence
 * @param returnUrl Return Url
 * @param productId Bot Id
 * @param cookie cookie
 * @param ttAgwClientIp Tt-Agw-Client-Ip
 * */
public data class OrderPublicPlaceOrderRequest(
    public val goodsId: String? = null,
    public val quantity: Double? = null,
    public val scene: CommonScene? = null,
    public val returnUrl: String? = null,
    public val productId: String? = null,
    public val cookie: String? = null,
    public val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * goodsId and productId are held as strings but go out through bamInt64NumberOrNull as 64-bit
     * integer numbers. The other fields pass through bamValueOrNull, including the nested scene.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "goods_id" to bamInt64NumberOrNull(goodsId),
        "quantity" to bamValueOrNull(quantity),
        "scene" to bamValueOrNull(scene),
        "return_url" to bamValueOrNull(returnUrl),
        "product_id" to bamInt64NumberOrNull(productId),
        "Cookie" to bamValueOrNull(cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
    )

    public companion object {
        // A null object yields null rather than an empty request.
        public fun fromJson(json: BamValue.ObjectValue?): OrderPublicPlaceOrderRequest? =
            json?.let {
                // The ids come back through readInt64 into String properties, mirroring toJson.
                // The "Cookie" and "Tt-Agw-Client-Ip" keys keep their capitalised, hyphenated
                // spelling.
                OrderPublicPlaceOrderRequest(
                    goodsId = readInt64(it.fields["goods_id"]) ,
                    quantity = readDouble(it.fields["quantity"]) ,
                    scene = CommonScene.fromJson(it.fields["scene"]) ,
                    returnUrl = readString(it.fields["return_url"]) ,
                    productId = readInt64(it.fields["product_id"]) ,
                    cookie = readString(it.fields["Cookie"]) ,
                    ttAgwClientIp = readString(it.fields["Tt-Agw-Client-Ip"]) ,
                )
            }
    }
}
