/*
 * Builds the request for report behavior pages from a surface string and an account id. toJson and
 * fromJson map these to the surface and coze_account_id keys.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AchievementAchvGetReportBehaviorPagesRequest(
    val surface: String? = null,
    val cozeAccountId: String? = null,
) : BamJsonSerializable {
  /**
   * surface goes out as a plain value. The account id, though typed as a String, is written with
   * the int64 number helper and read back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "surface" to surface.bamValueOrNull(),
      "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetReportBehaviorPagesRequest? {
      if (json == null) {
        return null
      }
      return AchievementAchvGetReportBehaviorPagesRequest(
          surface = json.fields["surface"].readString(),
          cozeAccountId = json.fields["coze_account_id"].readInt64(),
      )
    }
  }
}
