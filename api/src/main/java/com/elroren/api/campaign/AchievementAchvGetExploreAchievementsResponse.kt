/*
 * Holds the explore achievements reply as a code, a message and a nested data object. toJson
 * writes the same three keys that fromJson reads.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AchievementAchvGetExploreAchievementsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AchievementAchvGetExploreAchievementsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
  )

  companion object {
    // A null input returns null rather than an empty response. Otherwise readObject passes the
    // data entry to the data type's own fromJson, so a change to that type's keys affects parsing
    // here.
    fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetExploreAchievementsResponse? {
      if (json == null) {
        return null
      }
      return AchievementAchvGetExploreAchievementsResponse(
          code = json.fields["code"].readDouble(),
          msg = json.fields["msg"].readString(),
          data =
              json.fields["data"].readObject { AchievementAchvGetExploreAchievementsData.fromJson(it) },
      )
    }
  }
}
