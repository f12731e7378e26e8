/*
 * Maps a batch user-settings reply between its BamValue object form and a typed value. toJson
 * writes the settings map, code and msg under snake_case keys. fromJson reads them back with one
 * reader per key, so each key string must match in both methods.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/** Batch-get extension user settings response. */
data class SpaceExtensionMGetUserSettingResponse(
  val userSettingMap: Map<String, BamValue>? = null,
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_setting_map" to bamValueOrNull(userSettingMap),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // A null object gives null rather than a response with every field null.
    fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionMGetUserSettingResponse? {
      if (json == null) return null
      return SpaceExtensionMGetUserSettingResponse(
        readJsonObject(json.fields["user_setting_map"]),
        readDouble(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }
}
