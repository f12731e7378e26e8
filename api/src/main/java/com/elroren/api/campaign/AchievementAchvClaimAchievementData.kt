/*
 * Holds the result of claiming an achievement, a success flag and the granted reward, converted to
 * and from a BamValue object. toJson places the reward with bamValueOrNull, and fromJson rebuilds
 * it through readObject and AchievementAchvReward.fromJson. The reward's own toJson and fromJson
 * must therefore agree on their keys.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class AchievementAchvClaimAchievementData(
    val success: Boolean? = null,
    val granted: AchievementAchvReward? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "granted" to bamValueOrNull(granted),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvClaimAchievementData? {
            if (json == null) return null
            return AchievementAchvClaimAchievementData(
                success = readBoolean(json.fields["success"]),
                granted = readObject(json.fields["granted"]) { AchievementAchvReward.fromJson(it) },
            )
        }
    }
}
