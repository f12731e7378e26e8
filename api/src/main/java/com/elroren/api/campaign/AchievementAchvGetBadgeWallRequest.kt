/*
 * Carries the account id for a badge-wall request and converts it to and from a BamValue object
 * under the snake_case key coze_account_id.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AchievementAchvGetBadgeWallRequest(
    /**
     * The coze account id (int64 string).
     */
    val cozeAccountId: String? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String. It is written through bamInt64NumberOrNull rather than
     * bamValueOrNull, and it is read back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetBadgeWallRequest? {
            json ?: return null
            return AchievementAchvGetBadgeWallRequest(
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
            )
        }
    }
}
