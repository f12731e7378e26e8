/*
 * Converts a playground space summary between a BamValue object with snake_case keys and a Kotlin
 * data class. toJson writes each property under its key, and fromJson reads the same keys back
 * with the read helpers. Both space lists convert each element through
 * PlaygroundBotSpaceV2.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default. The three numeric fields are Double, so they go
 * through readDouble.
 */
data class PlaygroundSpaceInfo(
    val botSpaceList: List<PlaygroundBotSpaceV2>? = null,
    val hasPersonalSpace: Boolean? = null,
    val teamSpaceNum: Double? = null,
    val maxTeamSpaceNum: Double? = null,
    val recentlyUsedSpaceList: List<PlaygroundBotSpaceV2>? = null,
    val total: Double? = null,
    val hasMore: Boolean? = null,
    val defaultSpaceId: String? = null
) : BamJsonSerializable {
    /**
     * These keys must stay identical to the ones fromJson reads, or a round trip loses values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_space_list" to bamValueOrNull(botSpaceList),
        "has_personal_space" to bamValueOrNull(hasPersonalSpace),
        "team_space_num" to bamValueOrNull(teamSpaceNum),
        "max_team_space_num" to bamValueOrNull(maxTeamSpaceNum),
        "recently_used_space_list" to bamValueOrNull(recentlyUsedSpaceList),
        "total" to bamValueOrNull(total),
        "has_more" to bamValueOrNull(hasMore),
        "default_space_id" to bamValueOrNull(defaultSpaceId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceInfo? {
            // A null object gives null, not an instance with all fields null.
            if (json == null) return null
            // The arguments are positional, so their order must match the constructor. Swapping
            // two reads of the same type, such as team_space_num and total, would compile but
            // mislabel the values.
            return PlaygroundSpaceInfo(
                readList(json.fields["bot_space_list"]) { item -> readObject(item) { PlaygroundBotSpaceV2.fromJson(it) } },
                readBoolean(json.fields["has_personal_space"]),
                readDouble(json.fields["team_space_num"]),
                readDouble(json.fields["max_team_space_num"]),
                readList(json.fields["recently_used_space_list"]) { item -> readObject(item) { PlaygroundBotSpaceV2.fromJson(it) } },
                readDouble(json.fields["total"]),
                readBoolean(json.fields["has_more"]),
                readString(json.fields["default_space_id"])
            )
        }
    }
}
