/*
 * Holds a subscribe ID and a flag asking for pre-subscription info. Both are written to a BamValue
 * object under the snake_case keys "subscribe_id" and "need_pre_subs_info", and read back from the
 * same keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SubscriptionPublicGetSubscribeRecordRequest(
  val subscribeId: String? = null,
  val needPreSubsInfo: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "subscribe_id" to bamValueOrNull(subscribeId),
      "need_pre_subs_info" to bamValueOrNull(needPreSubsInfo),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscribeRecordRequest? {
      // A null input gives a null request, not a request with every field null.
      if (json == null) return null
      return SubscriptionPublicGetSubscribeRecordRequest(
        readString(json.fields["subscribe_id"]),
        readBoolean(json.fields["need_pre_subs_info"]),
      )
    }
  }
}
