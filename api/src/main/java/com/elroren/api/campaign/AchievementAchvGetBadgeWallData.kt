/*
 * Holds the list of badges shown on a badge wall and maps it to and from a BamValue object under
 * the single key "badges".
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AchievementAchvGetBadgeWallData(
    val badges: List<AchievementAchvBadgeVO>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "badges" to bamValueOrNull(badges),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetBadgeWallData? {
            json ?: return null
            return AchievementAchvGetBadgeWallData(
                badges = readList(json.fields["badges"]) { readObject(it, AchievementAchvBadgeVO::fromJson) },
            )
        }
    }
}
