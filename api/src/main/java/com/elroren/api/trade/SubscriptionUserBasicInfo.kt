/*
 * Holds a subscription user's basic info and converts it to and from a BamValue object keyed by
 * snake_case names. toJson writes each property under its key through bamValueOrNull. The
 * companion's fromJson reads the same six keys back and hands nested values to their own parsers,
 * so a key renamed on one side alone breaks round-tripping.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionUserBasicInfo(
  val userLevel: CommonUserLevel? = null,
  val volcAccountInfo: SubscriptionVolcAccountInfo? = null,
  val volcUserInfo: SubscriptionVolcUserInfo? = null,
  val userLevelInfoList: List<SubscriptionUserLevelInfo>? = null,
  val enterpriseId: String? = null,
  val userLevelV2: CommonUserLevel? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_level" to bamValueOrNull(userLevel),
    "volc_account_info" to bamValueOrNull(volcAccountInfo),
    "volc_user_info" to bamValueOrNull(volcUserInfo),
    "user_level_info_list" to bamValueOrNull(userLevelInfoList),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "user_level_v2" to bamValueOrNull(userLevelV2),
  )

  public companion object {
    // Returns null only when json itself is null; otherwise an instance is always built, and a key
    // absent from fields passes null to its reader.
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionUserBasicInfo? {
      if (json == null) return null
      // Each list element goes through readObject with SubscriptionUserLevelInfo.fromJson, as the
      // single nested objects do, while both level keys go straight to CommonUserLevel.fromJson.
      return SubscriptionUserBasicInfo(
        userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
        volcAccountInfo = readObject(json.fields["volc_account_info"],
            SubscriptionVolcAccountInfo::fromJson),
        volcUserInfo = readObject(json.fields["volc_user_info"], SubscriptionVolcUserInfo::fromJson),
        userLevelInfoList = readList(json.fields["user_level_info_list"]) { element ->
          readObject(element, SubscriptionUserLevelInfo::fromJson)
        },
        enterpriseId = readString(json.fields["enterprise_id"]),
        userLevelV2 = CommonUserLevel.fromJson(json.fields["user_level_v2"]),
      )
    }
  }
}
