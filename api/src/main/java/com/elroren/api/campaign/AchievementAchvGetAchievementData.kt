/*
 * Holds the payload of a get-achievement reply, which is one optional achievement item. It
 * converts to and from an object under the key "achievement", and the item's own fields are
 * handled by AchievementAchvExploreItemVO.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class AchievementAchvGetAchievementData(
  public val achievement: AchievementAchvExploreItemVO? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
      "achievement" to bamValueOrNull(this.achievement),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): AchievementAchvGetAchievementData? {
      // A null object returns null before the nested achievement is read.
      if (json == null) {
        return null
      }
      return AchievementAchvGetAchievementData(
        achievement = json.fields["achievement"].readObject { AchievementAchvExploreItemVO.fromJson(it) },
      )
    }
  }
}
