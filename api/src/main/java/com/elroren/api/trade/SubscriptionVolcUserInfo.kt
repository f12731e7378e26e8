/*
 * Carries a subscription user's auth instance id, user levels and instance type, and maps them to
 * and from a BamValue object under snake_case keys that toJson and fromJson must keep identical.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * volcUserLevel and userLevelV2 share the CommonUserLevel type but are stored under separate keys.
 */
data class SubscriptionVolcUserInfo(
  val volcAuthInstanceId: String? = null,
  val volcUserLevel: CommonUserLevel? = null,
  val volcInstanceType: CommonVolcInstanceType? = null,
  val userLevelV2: CommonUserLevel? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "volc_auth_instance_id" to bamValueOrNull(volcAuthInstanceId),
    "volc_user_level" to bamValueOrNull(volcUserLevel),
    "volc_instance_type" to bamValueOrNull(volcInstanceType),
    "user_level_v2" to bamValueOrNull(userLevelV2),
  )

  companion object {
    // A null object returns null, and CommonUserLevel.fromJson parses each of the two level fields
    // from its own key.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionVolcUserInfo? = if (json == null) null else SubscriptionVolcUserInfo(
      volcAuthInstanceId = readString(json.fields["volc_auth_instance_id"]),
      volcUserLevel = CommonUserLevel.fromJson(json.fields["volc_user_level"]),
      volcInstanceType = CommonVolcInstanceType.fromJson(json.fields["volc_instance_type"]),
      userLevelV2 = CommonUserLevel.fromJson(json.fields["user_level_v2"]),
    )
  }
}
