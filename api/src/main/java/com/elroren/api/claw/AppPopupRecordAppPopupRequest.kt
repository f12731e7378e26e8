/*
 * Maps a popup-record request, including the popup_action_id of the action taken, to and from a
 * BamValue object with snake_case keys. user_id is a String written through bamInt64NumberOrNull
 * and read with readInt64, unlike the other three string fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AppPopupRecordAppPopupRequest(
    val userId: String? = null,
    val appVersion: String? = null,
    val deviceId: String? = null,
    val popupActionId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "user_id" to bamInt64NumberOrNull(userId),
      "app_version" to bamValueOrNull(appVersion),
      "device_id" to bamValueOrNull(deviceId),
      "popup_action_id" to bamValueOrNull(popupActionId),
  )

  companion object {
    // Returns null when json is null. Otherwise it reads the same four keys that toJson writes, so
    // renaming a key in one place breaks the round trip.
    fun fromJson(json: BamValue.ObjectValue?): AppPopupRecordAppPopupRequest? = json?.let {
      AppPopupRecordAppPopupRequest(
          userId = readInt64(it.fields["user_id"]),
          appVersion = readString(it.fields["app_version"]),
          deviceId = readString(it.fields["device_id"]),
          popupActionId = readString(it.fields["popup_action_id"]),
      )
    }
  }
}
