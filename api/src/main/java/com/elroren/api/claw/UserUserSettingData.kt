/*
 * Holds a user's settings: a nested feature-switch object, a list of strings and a flag, each
 * under a snake_case key. fromJson hands the nested object to
 * UserExperimentalFeatureSwitch.fromJson and each list item to readString, while toJson passes
 * every field to bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserUserSettingData(
  val experimentalFeatureSwitch: UserExperimentalFeatureSwitch? = null,
  val buaWebsiteBlacklist: List<String>? = null,
  val enableAssetComplianceSetting: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "experimental_feature_switch" to bamValueOrNull(experimentalFeatureSwitch),
    "bua_website_blacklist" to bamValueOrNull(buaWebsiteBlacklist),
    "enable_asset_compliance_setting" to bamValueOrNull(enableAssetComplianceSetting),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserUserSettingData? {
      // A null input returns null before any of the three fields is read.
      if (json == null) return null
      return UserUserSettingData(
        experimentalFeatureSwitch = readObject(json.fields["experimental_feature_switch"]) { item ->
          UserExperimentalFeatureSwitch.fromJson(item)
        },
        buaWebsiteBlacklist = readList(json.fields["bua_website_blacklist"]) { item -> readString(item) },
        enableAssetComplianceSetting = readBoolean(json.fields["enable_asset_compliance_setting"]),
      )
    }
  }
}
