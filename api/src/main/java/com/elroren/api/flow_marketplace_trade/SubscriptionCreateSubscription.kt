/*
 * Holds the identifier and parameter string of a subscription to create, and converts both to and
 * from a BamValue object under the keys subscribe_id and subscribe_params.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionCreateSubscription(
  val subscribeId: String? = null,
  val subscribeParams: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "subscribe_id" to subscribeId.bamValueOrNull(),
    "subscribe_params" to subscribeParams.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionCreateSubscription? {
      if (json == null) return null
      return SubscriptionCreateSubscription(
        subscribeId = json.fields["subscribe_id"].readString(),
        subscribeParams = json.fields["subscribe_params"].readString(),
      )
    }
  }
}
