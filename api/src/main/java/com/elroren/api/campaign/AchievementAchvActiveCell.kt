/*
 * Maps one achievement activity cell between Kotlin and a BamValue object: toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back. The two consume counts
 * are String properties, yet they are written with bamInt64NumberOrNull and read with readInt64,
 * so both directions must keep that pairing.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AchievementAchvActiveCell(
    val date: String? = null,
    val level: Double? = null,
    val text: String? = null,
    val consumePoints: String? = null,
    val consumeTokens: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or a round trip will lose the unmatched
     * properties.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "date" to bamValueOrNull(date),
        "level" to bamValueOrNull(level),
        "text" to bamValueOrNull(text),
        "consume_points" to bamInt64NumberOrNull(consumePoints),
        "consume_tokens" to bamInt64NumberOrNull(consumeTokens),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvActiveCell? {
            if (json == null) return null
            return AchievementAchvActiveCell(
                date = readString(json.fields["date"]),
                level = readDouble(json.fields["level"]),
                text = readString(json.fields["text"]),
                consumePoints = readInt64(json.fields["consume_points"]),
                consumeTokens = readInt64(json.fields["consume_tokens"]),
            )
        }
    }
}
