/*
 * Response payload of a client behavior report. It holds only whether the report was accepted, and
 * converts to and from JSON under the key accepted.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 上报客户端行为响应 data
 */
data class AchievementAchvReportClientBehaviorData(
    val accepted: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "accepted" to accepted.bamValueOrNull()
    )

    companion object {
        // Null input yields null, not an object with a null flag, so callers can tell an absent
        // payload apart.
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvReportClientBehaviorData? {
            if (json == null) return null
            return AchievementAchvReportClientBehaviorData(
                accepted = json.fields["accepted"].readBoolean()
            )
        }
    }
}
