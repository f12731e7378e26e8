/*
 * Wraps a summary response as a status code, a message and a nested summary, written to and read
 * from the code, msg and data keys of a BamValue object.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AchievementAchvGetUserAchievementSummaryResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AchievementAchvUserAchievementSummary? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null input gives null; code is read as a Double, and the data field is decoded only
        // through readObject, which hands the nested fields to the summary type's own fromJson.
        fun fromJson(json: ObjectValue?): AchievementAchvGetUserAchievementSummaryResponse? = json?.let {
            AchievementAchvGetUserAchievementSummaryResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> AchievementAchvUserAchievementSummary.fromJson(value) }
            )
        }
    }
}
