/*
 * Response envelope for the risk-alert call, laid out with code and msg like the other responses,
 * and data nests PlaygroundUserRiskAlertInfoData through its fromJson. A null object gives a null
 * response, but an object with missing keys still gives a response, built from whatever the
 * readers return for the absent fields.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGetUserRiskAlertInfoResponse(
  val data: PlaygroundUserRiskAlertInfoData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to data.bamValueOrNull(),
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetUserRiskAlertInfoResponse? {
      if (json == null) {
        return null
      }
      return PlaygroundGetUserRiskAlertInfoResponse(
        data = readObject(json.fields["data"], PlaygroundUserRiskAlertInfoData::fromJson),
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
