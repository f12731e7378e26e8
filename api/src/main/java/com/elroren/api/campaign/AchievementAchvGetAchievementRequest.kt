/*
 * Carries the achievement id for a get-achievement call and maps it to and from a JSON object
 * whose only key is achievement_id.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class AchievementAchvGetAchievementRequest(
  public val achievementId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "achievement_id" to bamInt64NumberOrNull(achievementId),
  )

  public companion object {
    // Returns null when json is null; the id stays a String in Kotlin but is read with readInt64
    // and written with bamInt64NumberOrNull.
    public fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetAchievementRequest? =
      json?.let {
        AchievementAchvGetAchievementRequest(
          achievementId = it.fields["achievement_id"].readInt64(),
        )
      }
  }
}
