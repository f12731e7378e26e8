/*
 * Carries a user's risk alert update, an alert type plus a free-form switch map, and converts it
 * to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

public data class PlaygroundUpdateUserRiskAlertInfoRequest(
  public val riskAlertType: PlaygroundRiskAlertType? = null,
  public val switchInfo: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "risk_alert_type" to riskAlertType.bamValueOrNull(),
    "switch_info" to switchInfo.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateUserRiskAlertInfoRequest? {
      if (json == null) return null
      return PlaygroundUpdateUserRiskAlertInfoRequest(
        riskAlertType = PlaygroundRiskAlertType.fromJson((json.fields["risk_alert_type"])),
        switchInfo = (json.fields["switch_info"]).readJsonObject(),
      )
    }
  }
}
