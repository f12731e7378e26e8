/*
 * Carries an order id and the phone number used to place the order for a redeem-verify call, and
 * converts both to and from a JSON object. Each property is stored under a snake_case key, and
 * fromJson reads both keys back as strings.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DoudianDoudianRedeemVerifyOrderRequest(
  val doudianOrderId: String? = null,
  val placeOrderPhone: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "doudian_order_id" to bamValueOrNull(doudianOrderId),
          "place_order_phone" to bamValueOrNull(placeOrderPhone),
      )

  companion object {
    // A null object gives null, and the keys here must match those written by toJson for a round
    // trip to work.
    fun fromJson(json: ObjectValue?): DoudianDoudianRedeemVerifyOrderRequest? =
        if (json == null) null
        else
            DoudianDoudianRedeemVerifyOrderRequest(
                doudianOrderId = json.fields["doudian_order_id"].readString(),
                placeOrderPhone = json.fields["place_order_phone"].readString(),
            )
  }
}
