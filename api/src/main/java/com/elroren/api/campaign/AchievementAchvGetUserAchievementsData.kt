/*
 * Holds the list of user achievement items found in a response's data object, read from and
 * written to its list key.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AchievementAchvGetUserAchievementsData(
    val list: List<AchievementAchvUserAchievementVO>? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "list" to bamValueOrNull(list)
    )

    companion object {
        fun fromJson(json: ObjectValue?): AchievementAchvGetUserAchievementsData? = json?.let {
            AchievementAchvGetUserAchievementsData(
                list = it.fields["list"].readList { item -> item.readObject { value -> AchievementAchvUserAchievementVO.fromJson(value) } }
            )
        }
    }
}
