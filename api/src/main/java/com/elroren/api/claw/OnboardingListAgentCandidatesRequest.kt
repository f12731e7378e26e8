/*
 * Carries no fields: toJson yields an empty object, and fromJson returns a new instance for any
 * non-null input, ignoring its contents.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** 获取智能体候选者列表 */
class OnboardingListAgentCandidatesRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingListAgentCandidatesRequest? {
            if (json == null) return null
            return OnboardingListAgentCandidatesRequest()
        }
    }
}
