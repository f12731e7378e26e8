/*
 * Converts one subscription record to and from a BamValue object, with toJson and the companion
 * fromJson using the same eleven snake_case keys. Status, type, renew and source fields are each
 * decoded by their own Common type's fromJson on the raw field value. The extra_info field goes
 * through readObject to its nested type. Three fields are int64 numbers in the object but Strings
 * here.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionSubscribeRecord(
  val subscribeId: String? = null,
  val status: CommonSubscriptionStatus? = null,
  val subscribeType: CommonSubscriptionType? = null,
  val skuLevel: String? = null,
  val subscribeStart: String? = null,
  val subscribeEnd: String? = null,
  val autoRenewEnable: Boolean? = null,
  val autoRenewStatus: CommonSubscriptionAutoRenewStatus? = null,
  val subscribeChannelType: CommonSubscribeSourceType? = null,
  val subscribeSourceEntityType: CommonSubscribeSourceEntityType? = null,
  val extraInfo: SubscriptionSubscribeRecordExtraInfo? = null,
) : BamJsonSerializable {
  /**
   * skuLevel, subscribeStart and subscribeEnd are written with bamInt64NumberOrNull rather than
   * bamValueOrNull, so the object holds them as int64 numbers although the properties are Strings.
   * Changing their type means changing this writer and the readInt64 calls in fromJson together.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "subscribe_id" to bamValueOrNull(subscribeId),
      "status" to bamValueOrNull(status),
      "subscribe_type" to bamValueOrNull(subscribeType),
      "sku_level" to bamInt64NumberOrNull(skuLevel),
      "subscribe_start" to bamInt64NumberOrNull(subscribeStart),
      "subscribe_end" to bamInt64NumberOrNull(subscribeEnd),
      "auto_renew_enable" to bamValueOrNull(autoRenewEnable),
      "auto_renew_status" to bamValueOrNull(autoRenewStatus),
      "subscribe_channel_type" to bamValueOrNull(subscribeChannelType),
      "subscribe_source_entity_type" to bamValueOrNull(subscribeSourceEntityType),
      "extra_info" to bamValueOrNull(extraInfo)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscribeRecord? {
      if (json == null) return null
      // Each key here must match the one toJson writes exactly; a mismatch breaks the round trip
      // for that field.
      return SubscriptionSubscribeRecord(
        subscribeId = readString(json.fields["subscribe_id"]),
        status = CommonSubscriptionStatus.fromJson(json.fields["status"]),
        subscribeType = CommonSubscriptionType.fromJson(json.fields["subscribe_type"]),
        skuLevel = readInt64(json.fields["sku_level"]),
        subscribeStart = readInt64(json.fields["subscribe_start"]),
        subscribeEnd = readInt64(json.fields["subscribe_end"]),
        autoRenewEnable = readBoolean(json.fields["auto_renew_enable"]),
        autoRenewStatus = CommonSubscriptionAutoRenewStatus.fromJson(json.fields["auto_renew_status"]),
        subscribeChannelType = CommonSubscribeSourceType.fromJson(json.fields["subscribe_channel_type"]),
        subscribeSourceEntityType = CommonSubscribeSourceEntityType.fromJson(json.fields["subscribe_source_entity_type"]),
        extraInfo = readObject(json.fields["extra_info"]) { SubscriptionSubscribeRecordExtraInfo.fromJson(it) }
      )
    }

  }
}
