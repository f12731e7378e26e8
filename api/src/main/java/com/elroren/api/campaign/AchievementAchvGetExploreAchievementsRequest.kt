/*
 * Models the request for the explore achievements call as three nullable fields, each tied to a
 * JSON key. toJson writes them into an object value, and fromJson rebuilds the request from a
 * parsed one.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class AchievementAchvGetExploreAchievementsRequest(
    val limit: Double? = null,
    val cursor: String? = null,
    val cozeAccountId: String? = null,
) : BamJsonSerializable {
  /**
   * The cursor and account id are held as strings but written with the int64 number helper.
   * fromJson reads both back with readInt64, so the two directions stay paired.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "limit" to limit.bamValueOrNull(),
      "cursor" to cursor.bamInt64NumberOrNull(),
      "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetExploreAchievementsRequest? {
      if (json == null) {
        return null
      }
      return AchievementAchvGetExploreAchievementsRequest(
          limit = json.fields["limit"].readDouble(),
          cursor = json.fields["cursor"].readInt64(),
          cozeAccountId = json.fields["coze_account_id"].readInt64(),
      )
    }
  }
}
