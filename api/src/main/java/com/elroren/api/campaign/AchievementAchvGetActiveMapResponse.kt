/*
 * Wraps a response envelope of a numeric code, a message and a nested
 * AchievementAchvGetActiveMapData payload, and converts it to and from a BamValue object tree.
 * toJson and fromJson use the same three keys: "code", "msg" and "data".
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AchievementAchvGetActiveMapResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AchievementAchvGetActiveMapData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetActiveMapResponse? {
            // A null input object gives a null response, not a response with all fields null.
            json ?: return null
            // The nested "data" object is decoded by handing it to
            // AchievementAchvGetActiveMapData::fromJson through readObject.
            return AchievementAchvGetActiveMapResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], AchievementAchvGetActiveMapData::fromJson),
            )
        }
    }
}
