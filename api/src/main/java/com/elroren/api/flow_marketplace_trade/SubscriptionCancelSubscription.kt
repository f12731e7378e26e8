/*
 * Carries the subscription id for a cancel request. toJson and fromJson map the Kotlin property
 * subscribeId to and from the snake_case wire key subscribe_id.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionCancelSubscription(
  val subscribeId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "subscribe_id" to subscribeId.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionCancelSubscription? {
      // Null input returns null before any field is read.
      val fields = json?.fields ?: return null
      return SubscriptionCancelSubscription(
        subscribeId = fields["subscribe_id"].readString()
      )
    }
  }
}
