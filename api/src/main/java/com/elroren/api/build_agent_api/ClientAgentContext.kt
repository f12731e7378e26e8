/*
 * Agent context with no fields: toJson always writes an empty object, and fromJson turns any
 * non-null object into a fresh instance, ignoring its contents.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** 智能体指令上下文 */
class ClientAgentContext : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientAgentContext? {
            if (json == null) {
                return null
            }
            return ClientAgentContext()
        }
    }
}
