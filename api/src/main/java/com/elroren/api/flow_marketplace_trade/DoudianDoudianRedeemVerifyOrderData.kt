/*
 * Maps a redeem-verify order payload to and from a JSON object that holds one nested "order_info"
 * object. toJson writes that field through bamValueOrNull, and fromJson hands the nested object to
 * DoudianDoudianOrderInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DoudianDoudianRedeemVerifyOrderData(
  val orderInfo: DoudianDoudianOrderInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "order_info" to bamValueOrNull(orderInfo),
      )

  companion object {
    // A null input gives null, not an empty instance.
    fun fromJson(json: ObjectValue?): DoudianDoudianRedeemVerifyOrderData? =
        if (json == null) null
        else
            DoudianDoudianRedeemVerifyOrderData(
                orderInfo = json.fields["order_info"].readObject() {
                  DoudianDoudianOrderInfo.fromJson(it)
                },
            )
  }
}
