/*
 * Carries whether changing a subscription's renewal is allowed, plus the reasons, to and from a
 * BamValue object under the keys is_allow and reasons.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class SubscriptionModifyRenewPermission(
  val isAllow: Boolean? = null,
  val reasons: List<SubscriptionDisallowedReason>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "is_allow" to bamValueOrNull(isAllow),
    "reasons" to bamValueOrNull(reasons),
  )

  companion object {
    // A null object gives null. Each element of reasons is unwrapped with readObject and then
    // built by SubscriptionDisallowedReason.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionModifyRenewPermission? {
      if (json == null) return null
      return SubscriptionModifyRenewPermission(
        isAllow = json.fields["is_allow"].readBoolean(),
        reasons = json.fields["reasons"].readList { value -> value.readObject { SubscriptionDisallowedReason.fromJson(it) } },
      )
    }
  }
}
