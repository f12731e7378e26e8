/*
 * Holds the banner payload, a show type and a pre-created agent ID, and maps it to and from a
 * BamValue object. OnboardingGetProjectBannerResponse reads its "data" field through this class's
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OnboardingGetProjectBannerData(
    /** Banner 类型 */
    val showType: String? = null,
    /** 预创建智能体 ID */
    val agentId: String? = null
) : BamJsonSerializable {
    /**
     * Properties are camelCase but keys are snake_case, so renaming either side means updating
     * both toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "show_type" to bamValueOrNull(showType),
        "agent_id" to bamValueOrNull(agentId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingGetProjectBannerData? {
            if (json == null) return null
            return OnboardingGetProjectBannerData(
                showType = readString(json.fields["show_type"]),
                agentId = readString(json.fields["agent_id"])
            )
        }
    }
}
