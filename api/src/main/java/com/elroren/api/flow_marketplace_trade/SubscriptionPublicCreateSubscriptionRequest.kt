/*
 * Models the create-subscription request, and every property is optional with a null default.
 * toJson and fromJson use snake_case keys for the body fields and the header-style keys Cookie and
 * Tt-Agw-Client-Ip for the last two properties.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class SubscriptionPublicCreateSubscriptionRequest(
  public val goodsId: String? = null,
  public val preSubscriptionId: String? = null,
  public val channel: String? = null,
  public val sourceType: CommonTradeSourceType? = null,
  public val sourceId: String? = null,
  public val cookie: String? = null,
  public val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
  /**
   * goodsId is a String in Kotlin, but it is written with bamInt64NumberOrNull and read back with
   * readInt64, so under goods_id it travels as a 64-bit number.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "goods_id" to goodsId.bamInt64NumberOrNull(),
      "pre_subscription_id" to preSubscriptionId.bamValueOrNull(),
      "channel" to channel.bamValueOrNull(),
      "source_type" to sourceType.bamValueOrNull(),
      "source_id" to sourceId.bamValueOrNull(),
      "Cookie" to cookie.bamValueOrNull(),
      "Tt-Agw-Client-Ip" to ttAgwClientIp.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionRequest? {
      if (json == null) return null
    // The arguments are positional and must stay in constructor order, and sourceType is parsed
    // from the raw field by CommonTradeSourceType.fromJson.
    return SubscriptionPublicCreateSubscriptionRequest(
    json.fields["goods_id"].readInt64(),
    json.fields["pre_subscription_id"].readString(),
    json.fields["channel"].readString(),
    CommonTradeSourceType.fromJson(json.fields["source_type"]),
    json.fields["source_id"].readString(),
    json.fields["Cookie"].readString(),
    json.fields["Tt-Agw-Client-Ip"].readString()
      )
    }
  }
}
