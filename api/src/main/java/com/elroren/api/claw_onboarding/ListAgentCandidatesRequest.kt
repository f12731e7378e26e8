/*
 * The candidate request has no fields: toJson always writes an empty object, and fromJson reads
 * nothing from its input.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 查询可选执行者列表请求
 * 
 * 查询可选执行者列表请求
 */
class ListAgentCandidatesRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListAgentCandidatesRequest? {
            if (json == null) return null
            // Any non-null object, empty or not, gives a new instance.
            return ListAgentCandidatesRequest()
        }
    }
}
