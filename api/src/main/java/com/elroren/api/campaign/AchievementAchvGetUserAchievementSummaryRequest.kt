/*
 * Carries the account ID for a user achievement summary request and converts it to and from a
 * BamValue object under the coze_account_id key.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AchievementAchvGetUserAchievementSummaryRequest(
    val cozeAccountId: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId)
    )

    companion object {
        // A null input gives null; the ID stays a String in Kotlin but passes through the int64
        // helpers in both directions.
        fun fromJson(json: ObjectValue?): AchievementAchvGetUserAchievementSummaryRequest? = json?.let {
            AchievementAchvGetUserAchievementSummaryRequest(
                cozeAccountId = it.fields["coze_account_id"].readInt64()
            )
        }
    }
}
