/*
 * Holds one subscription level entry: the current level with its availability and renewal info,
 * plus a next level with its own renewal info. toJson and the companion's fromJson convert it to
 * and from a BamValue object using the same five snake_case keys, so renaming a key on one side
 * alone breaks round-tripping.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

public data class SubscriptionUserLevelInfo(
  val userLevel: CommonUserLevel? = null,
  val isAvailable: Boolean? = null,
  val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
  val nextUserLevel: CommonUserLevel? = null,
  val nextRenewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_level" to bamValueOrNull(userLevel),
    "is_available" to bamValueOrNull(isAvailable),
    "renewal_info" to bamValueOrNull(renewalInfo),
    "next_user_level" to bamValueOrNull(nextUserLevel),
    "next_renewal_info" to bamValueOrNull(nextRenewalInfo),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionUserLevelInfo? {
      if (json == null) return null
      // The current and next halves are parsed the same way: both level keys go to
      // CommonUserLevel.fromJson and both renewal keys to
      // SubscriptionSubscriptionRenewalInfo.fromJson through readObject.
      return SubscriptionUserLevelInfo(
        userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
        isAvailable = readBoolean(json.fields["is_available"]),
        renewalInfo = readObject(json.fields["renewal_info"], SubscriptionSubscriptionRenewalInfo::fromJson),
        nextUserLevel = CommonUserLevel.fromJson(json.fields["next_user_level"]),
        nextRenewalInfo = readObject(json.fields["next_renewal_info"], SubscriptionSubscriptionRenewalInfo::fromJson),
      )
    }
  }
}
