/*
 * Holds three achievement counts and converts them to and from a wire object. toJson writes the
 * counts under the same three snake_case keys that fromJson reads, and each count is read with
 * readDouble.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class AchievementAchvUserAchievementSummary(
    public val claimableCount: Double? = null,
    public val litCount: Double? = null,
    public val inProgressCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "claimable_count" to bamValueOrNull(claimableCount),
            "lit_count" to bamValueOrNull(litCount),
            "in_progress_count" to bamValueOrNull(inProgressCount),
        )
    }

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AchievementAchvUserAchievementSummary? {
            // A null object gives a null summary, not a summary whose counts are all null.
            json ?: return null
            return AchievementAchvUserAchievementSummary(
                claimableCount = readDouble(json.fields["claimable_count"]),
                litCount = readDouble(json.fields["lit_count"]),
                inProgressCount = readDouble(json.fields["in_progress_count"]),
            )
        }
    }
}
