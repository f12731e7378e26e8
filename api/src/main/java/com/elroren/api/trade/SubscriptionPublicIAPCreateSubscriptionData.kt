/*
 * Holds a subscribe id, an order id, an sdk_params string and a nested CommonIAPCommonBizParams
 * object, and converts them to and from a BamValue object. The three ids and params are plain
 * strings; only iap_common_biz_params is decoded as a nested object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicIAPCreateSubscriptionData(
  val subscribeId: String? = null,
  val orderId: String? = null,
  val sdkParams: String? = null,
  val iapCommonBizParams: CommonIAPCommonBizParams? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "subscribe_id" to bamValueOrNull(subscribeId),
      "order_id" to bamValueOrNull(orderId),
      "sdk_params" to bamValueOrNull(sdkParams),
      "iap_common_biz_params" to bamValueOrNull(iapCommonBizParams),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicIAPCreateSubscriptionData? =
      json?.let {
        SubscriptionPublicIAPCreateSubscriptionData(
          subscribeId = readString(it.fields["subscribe_id"]),
          orderId = readString(it.fields["order_id"]),
          sdkParams = readString(it.fields["sdk_params"]),
          iapCommonBizParams = readObject(it.fields["iap_common_biz_params"]) { value ->
            CommonIAPCommonBizParams.fromJson(value)
          },
        )
      }
  }
}
