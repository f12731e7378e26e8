/*
 * Describes a query for one account's achievements, filtered by period type and user status. It
 * maps to and from a BamValue object with period_type, status and coze_account_id keys.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AchievementAchvGetUserAchievementsRequest(
    val periodType: AchievementAchvPeriodType? = null,
    val status: AchievementAchvUserStatus? = null,
    val cozeAccountId: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "period_type" to bamValueOrNull(periodType),
        "status" to bamValueOrNull(status),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId)
    )

    companion object {
        fun fromJson(json: ObjectValue?): AchievementAchvGetUserAchievementsRequest? = json?.let {
            AchievementAchvGetUserAchievementsRequest(
                periodType = AchievementAchvPeriodType.fromJson(it.fields["period_type"]),
                status = AchievementAchvUserStatus.fromJson(it.fields["status"]),
                cozeAccountId = it.fields["coze_account_id"].readInt64()
            )
        }
    }
}
