/*
 * Wraps a redeem-verify reply as a data payload, a numeric code and a message, and converts each
 * of them to and from JSON. The "data" field nests DoudianDoudianRedeemVerifyOrderData, whose
 * fromJson is called inside readObject, so parsing goes down into the order info.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DoudianDoudianRedeemVerifyOrderResponse(
  val `data`: DoudianDoudianRedeemVerifyOrderData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "data" to bamValueOrNull(data),
          "code" to bamValueOrNull(code),
          "message" to bamValueOrNull(message),
      )

  companion object {
    fun fromJson(json: ObjectValue?): DoudianDoudianRedeemVerifyOrderResponse? =
        if (json == null) null
        else
            DoudianDoudianRedeemVerifyOrderResponse(
                `data` = json.fields["data"].readObject() {
                  DoudianDoudianRedeemVerifyOrderData.fromJson(it)
                },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
  }
}
