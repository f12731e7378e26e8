/*
 * Maps a popup-check request between a Kotlin data class and a BamValue object with snake_case
 * keys. user_id and claw_id are held as String but written with bamInt64NumberOrNull and read back
 * with readInt64, while the other three fields use the plain string helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AppPopupCheckAppPopupRequest(
    val userId: String? = null,
    val clawId: String? = null,
    val sessionId: String? = null,
    val appVersion: String? = null,
    val deviceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "user_id" to bamInt64NumberOrNull(userId),
      "claw_id" to bamInt64NumberOrNull(clawId),
      "session_id" to bamValueOrNull(sessionId),
      "app_version" to bamValueOrNull(appVersion),
      "device_id" to bamValueOrNull(deviceId),
  )

  companion object {
    // A null json yields null through ?.let. A missing key looks up as null in fields and is
    // passed to its reader as is, and each key must match the one in toJson to round-trip.
    fun fromJson(json: BamValue.ObjectValue?): AppPopupCheckAppPopupRequest? = json?.let {
      AppPopupCheckAppPopupRequest(
          userId = readInt64(it.fields["user_id"]),
          clawId = readInt64(it.fields["claw_id"]),
          sessionId = readString(it.fields["session_id"]),
          appVersion = readString(it.fields["app_version"]),
          deviceId = readString(it.fields["device_id"]),
      )
    }
  }
}
