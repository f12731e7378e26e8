/*
 * Carries an optional order id and phone number, mapped to the snake_case keys "doudian_order_id"
 * and "place_order_phone" in both directions. Both fields default to null, so a request can be
 * built with no arguments.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DoudianDoudianRedeemVerifyOrderRequest(
    val doudianOrderId: String? = null,
    val placeOrderPhone: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must match the ones read in fromJson, or a round trip drops the field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doudian_order_id" to bamValueOrNull(doudianOrderId),
        "place_order_phone" to bamValueOrNull(placeOrderPhone),
    )

    companion object {
        // A null input yields null, not a request with every field null.
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyOrderRequest? {
            json ?: return null
            return DoudianDoudianRedeemVerifyOrderRequest(
                doudianOrderId = readString(json.fields["doudian_order_id"]),
                placeOrderPhone = readString(json.fields["place_order_phone"]),
            )
        }
    }
}
