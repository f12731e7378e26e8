/*
 * Wraps a badge-wall response envelope of a numeric code, a message and a nested
 * AchievementAchvGetBadgeWallData payload, and converts it to and from a BamValue object tree. The
 * same three keys, "code", "msg" and "data", are used in both directions.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AchievementAchvGetBadgeWallResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AchievementAchvGetBadgeWallData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetBadgeWallResponse? {
            // A null input object gives a null response, not one with all fields null.
            json ?: return null
            // The "data" field is decoded by AchievementAchvGetBadgeWallData::fromJson, which in
            // turn decodes the badge list.
            return AchievementAchvGetBadgeWallResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], AchievementAchvGetBadgeWallData::fromJson),
            )
        }
    }
}
