/*
 * Carries app update information between this data class and a BamValue object: toJson writes six
 * string fields under snake_case keys, and fromJson reads the same keys back, returning null for a
 * null object. Update links are kept separately for Android and iOS.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MobileAppUpdateData(
  val lastAppVersion: String? = null,
  val minAppVersion: String? = null,
  val updateTitle: String? = null,
  val updateDesc: String? = null,
  val androidUpdateUrl: String? = null,
  val iosUpdateUrl: String? = null,
): BamJsonSerializable {
  /**
   * Unlike agent_id in MobileAppAgentData, no field here is converted to a number, and all six go
   * through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "last_app_version" to lastAppVersion.bamValueOrNull(),
    "min_app_version" to minAppVersion.bamValueOrNull(),
    "update_title" to updateTitle.bamValueOrNull(),
    "update_desc" to updateDesc.bamValueOrNull(),
    "android_update_url" to androidUpdateUrl.bamValueOrNull(),
    "ios_update_url" to iosUpdateUrl.bamValueOrNull(),
  )

  companion object {
    // Each key is read with readString, which matches the string writes in toJson.
    fun fromJson(json: BamValue.ObjectValue?): MobileAppUpdateData? = when (json) {
      null -> null
      else -> MobileAppUpdateData(
        lastAppVersion = readString(value = json.fields["last_app_version"]),
        minAppVersion = readString(value = json.fields["min_app_version"]),
        updateTitle = readString(value = json.fields["update_title"]),
        updateDesc = readString(value = json.fields["update_desc"]),
        androidUpdateUrl = readString(value = json.fields["android_update_url"]),
        iosUpdateUrl = readString(value = json.fields["ios_update_url"]),
      )
    }
  }
}
