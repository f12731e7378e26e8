/*
 * Wraps the achievements list response as a code, a message and an
 * AchievementAchvGetUserAchievementsData payload. It uses the same code, msg and data layout as
 * the summary response.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AchievementAchvGetUserAchievementsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AchievementAchvGetUserAchievementsData? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: ObjectValue?): AchievementAchvGetUserAchievementsResponse? = json?.let {
            AchievementAchvGetUserAchievementsResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> AchievementAchvGetUserAchievementsData.fromJson(value) }
            )
        }
    }
}
