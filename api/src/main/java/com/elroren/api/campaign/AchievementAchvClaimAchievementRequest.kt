/*
 * Builds the request for claiming an achievement for an account and holds both identifiers as
 * String. toJson emits each one through bamInt64NumberOrNull, and fromJson reads each one with
 * readInt64. The keys achievement_id and coze_account_id must stay the same on both sides.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AchievementAchvClaimAchievementRequest(
    val achievementId: String? = null,
    val cozeAccountId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "achievement_id" to bamInt64NumberOrNull(achievementId),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
    )

    companion object {
        // A null input object yields null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvClaimAchievementRequest? {
            if (json == null) return null
            return AchievementAchvClaimAchievementRequest(
                achievementId = readInt64(json.fields["achievement_id"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
            )
        }
    }
}
