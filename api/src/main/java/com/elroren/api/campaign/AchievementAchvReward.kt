/*
 * Reward entry pairing a reward type with an amount. The amount is a string in Kotlin but a 64-bit
 * number in JSON.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * 奖励对象
 * @param type 类型
 * @param amount 金额
 */
data class AchievementAchvReward(
    val type: AchievementAchvRewardType? = null,
    val amount: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "amount" to amount.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvReward? {
            if (json == null) return null
            return AchievementAchvReward(
                type = AchievementAchvRewardType.fromJson(json.fields["type"]),
                amount = json.fields["amount"].readInt64()
            )
        }
    }
}
