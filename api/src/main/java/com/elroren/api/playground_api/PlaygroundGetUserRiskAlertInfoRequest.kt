/*
 * Builds the request for the user risk-alert info call, which carries two enum lists and a cookie,
 * and maps it to and from a BamValue object. List elements go through
 * PlaygroundRiskAlertType.fromJson and PlaygroundSwitchType.fromJson, which take the raw element
 * value instead of an object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

// PlaygroundGetUserRiskAlertInfo 获取用户预警信息
data class PlaygroundGetUserRiskAlertInfoRequest(
  val riskAlertTypeList: List<PlaygroundRiskAlertType>? = null,
  val switchTypeList: List<PlaygroundSwitchType>? = null,
  val cookie: String? = null, // Cookie
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "risk_alert_type_list" to riskAlertTypeList.bamValueOrNull(),
      "switch_type_list" to switchTypeList.bamValueOrNull(),
      "Cookie" to cookie.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetUserRiskAlertInfoRequest? {
      if (json == null) {
        return null
      }
      return PlaygroundGetUserRiskAlertInfoRequest(
        riskAlertTypeList = readList(json.fields["risk_alert_type_list"]) { value ->
          PlaygroundRiskAlertType.fromJson(value)
        },
        switchTypeList = readList(json.fields["switch_type_list"]) { value ->
          PlaygroundSwitchType.fromJson(value)
        },
        cookie = readString(json.fields["Cookie"]),
      )
    }
  }
}
