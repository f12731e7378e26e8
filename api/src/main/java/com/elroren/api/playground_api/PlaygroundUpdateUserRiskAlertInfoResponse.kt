/*
 * Holds the reply to a user risk-alert info update, an optional code and message, and maps it to
 * and from a BamValue object keyed "code" and "msg".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundUpdateUserRiskAlertInfoResponse(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code goes out through the int64 number helper and is read back with readInt64 in fromJson, so
   * both sides must change together to keep the round trip intact.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateUserRiskAlertInfoResponse? {
      if (json == null) return null
      return PlaygroundUpdateUserRiskAlertInfoResponse(readInt64(json.fields["code"]), readString(json.fields["msg"]))
    }
  }
}
