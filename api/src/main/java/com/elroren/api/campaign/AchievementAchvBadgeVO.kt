/*
 * Converts an achievement badge between Kotlin and a BamValue object, with toJson and fromJson
 * using the same snake_case keys. The achievement id and the obtained time are String properties
 * carried as int64 numbers through bamInt64NumberOrNull and readInt64. The nested display state is
 * parsed by its own type.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AchievementAchvBadgeVO(
    val achievementId: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val displayState: AchievementAchvDisplayState? = null,
    val obtainedAt: String? = null,
    val label: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "achievement_id" to bamInt64NumberOrNull(achievementId),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
        "display_state" to bamValueOrNull(displayState),
        "obtained_at" to bamInt64NumberOrNull(obtainedAt),
        "label" to bamValueOrNull(label),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvBadgeVO? {
            if (json == null) return null
            // The display_state value goes straight to AchievementAchvDisplayState.fromJson
            // without a readObject wrapper, so that parser gets the raw field, which is null when
            // the key is absent.
            return AchievementAchvBadgeVO(
                achievementId = readInt64(json.fields["achievement_id"]),
                name = readString(json.fields["name"]),
                icon = readString(json.fields["icon"]),
                displayState = AchievementAchvDisplayState.fromJson(json.fields["display_state"]),
                obtainedAt = readInt64(json.fields["obtained_at"]),
                label = readString(json.fields["label"]),
            )
        }
    }
}
