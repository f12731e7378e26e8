/*
 * Holds two optional redeem-code payloads, one for a personal plan and one for a team plan, and
 * converts them to and from a BamValue object with snake_case keys. toJson writes each payload
 * through bamValueOrNull. fromJson reads each nested object back through that type's own fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class ApiRedeemValue(
  public val redeemCodePersonalPlanData: ApiRedeemCodePersonalPlanData? = null,
  public val redeemCodeCozeTeamPlanData: ApiRedeemCodeCozeTeamPlanData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "redeem_code_personal_plan_data" to bamValueOrNull(this.redeemCodePersonalPlanData),
      "redeem_code_coze_team_plan_data" to bamValueOrNull(this.redeemCodeCozeTeamPlanData),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiRedeemValue? {
      // A null input yields null, not an instance with both fields null.
      if (json == null) {
        return null
      }
      return ApiRedeemValue(
          readObject(json.fields["redeem_code_personal_plan_data"]) {
            ApiRedeemCodePersonalPlanData.fromJson(it)
          },
          readObject(json.fields["redeem_code_coze_team_plan_data"]) {
            ApiRedeemCodeCozeTeamPlanData.fromJson(it)
          },
      )
    }
  }
}
