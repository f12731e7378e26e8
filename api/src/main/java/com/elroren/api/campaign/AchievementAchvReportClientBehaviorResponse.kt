/*
 * Envelope returned after reporting a client behavior, carrying a numeric code, a message and a
 * nested data object. Parsing hands the data field to
 * AchievementAchvReportClientBehaviorData.fromJson.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 上报客户端行为响应
 */
data class AchievementAchvReportClientBehaviorResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AchievementAchvReportClientBehaviorData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // Null input yields null. The code is read as a Double, so an integer code such as 0
        // arrives as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvReportClientBehaviorResponse? {
            if (json == null) return null
            return AchievementAchvReportClientBehaviorResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { AchievementAchvReportClientBehaviorData.fromJson(it) }
            )
        }
    }
}
