/*
 * Request with no parameters: toJson always yields an empty object, and fromJson ignores the
 * contents of any non-null input.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AgentGetToolsRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetToolsRequest? {
            if (json == null) return null
            return AgentGetToolsRequest()
        }
    }
}
