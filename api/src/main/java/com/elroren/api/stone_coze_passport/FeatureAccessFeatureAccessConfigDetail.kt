/*
 * Bundles a feature's configuration info with its configured targets, its affected users and their
 * count, and converts the whole tree to and from BamValue objects. fromJson hands each nested
 * object to that type's own fromJson, and toJson writes nested values through bamValueOrNull. The
 * nested types therefore decide the shape of the embedded objects.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeatureAccessFeatureAccessConfigDetail(
  val configInfo: FeatureAccessFeatureAccessConfigInfo? = null,
  val configuredTargets: List<FeatureAccessFeatureAccessConfiguredTarget>? = null,
  val affectedUsers: List<FeatureAccessFeatureAccessAffectedUser>? = null,
  val affectedUserCount: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "config_info" to configInfo.bamValueOrNull(),
      "configured_targets" to configuredTargets.bamValueOrNull(),
      "affected_users" to affectedUsers.bamValueOrNull(),
      "affected_user_count" to affectedUserCount.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FeatureAccessFeatureAccessConfigDetail? {
      if (json == null) return null
      return FeatureAccessFeatureAccessConfigDetail(
        configInfo = json.fields["config_info"].readObject { value -> FeatureAccessFeatureAccessConfigInfo.fromJson(value) },
        configuredTargets = json.fields["configured_targets"].readList { item -> item.readObject { value -> FeatureAccessFeatureAccessConfiguredTarget.fromJson(value) } },
        affectedUsers = json.fields["affected_users"].readList { item -> item.readObject { value -> FeatureAccessFeatureAccessAffectedUser.fromJson(value) } },
        affectedUserCount = json.fields["affected_user_count"].readString(),
      )
    }
  }
}
