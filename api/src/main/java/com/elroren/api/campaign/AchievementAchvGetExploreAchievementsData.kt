/*
 * Holds one page of explore-achievement items together with a next cursor and a has-more flag. It
 * converts them to and from a BamValue object using the snake_case keys items, next_cursor and
 * has_more.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class AchievementAchvGetExploreAchievementsData(
    val items: List<AchievementAchvExploreItemVO>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    /**
     * nextCursor is a String, but it is written with bamInt64NumberOrNull and read with readInt64,
     * the same int64 handling used for account ids.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_cursor" to bamInt64NumberOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetExploreAchievementsData? {
            // A null input object gives null instead of an empty page.
            json ?: return null
            // Items are decoded one at a time through readObject with
            // AchievementAchvExploreItemVO::fromJson.
            return AchievementAchvGetExploreAchievementsData(
                items = readList(json.fields["items"]) { readObject(it, AchievementAchvExploreItemVO::fromJson) },
                nextCursor = readInt64(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
