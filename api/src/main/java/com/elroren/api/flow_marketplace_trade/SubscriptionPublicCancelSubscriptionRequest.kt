/*
 * Holds a cancel-subscription request (subscription id and type plus cookie and client-IP values)
 * and maps it to and from a BamValue object whose keys differ from the property names in case and
 * spelling.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionPublicCancelSubscriptionRequest(
  val subscribeId: String? = null,
  val subscribeType: CommonSubscriptionType? = null,
  val cookie: String? = null,
  val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
  /**
   * Keys here must match exactly what fromJson reads; renaming one on only one side breaks the
   * round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "subscribe_id" to subscribeId.bamValueOrNull(),
    "subscribe_type" to subscribeType.bamValueOrNull(),
    "Cookie" to cookie.bamValueOrNull(),
    "Tt-Agw-Client-Ip" to ttAgwClientIp.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelSubscriptionRequest? {
      if (json == null) return null
      return SubscriptionPublicCancelSubscriptionRequest(
        json.fields["subscribe_id"].readString(),
        CommonSubscriptionType.fromJson(json.fields["subscribe_type"]),
        json.fields["Cookie"].readString(),
        json.fields["Tt-Agw-Client-Ip"].readString(),
      )
    }
  }
}
