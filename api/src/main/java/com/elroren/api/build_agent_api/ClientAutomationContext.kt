/*
 * Automation context with no fields: fromJson returns null only for a null input, and any other
 * object, whatever its keys, becomes an instance that writes back as an empty object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 工作流（Automation）上下文
 */
class ClientAutomationContext : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientAutomationContext? {
            if (json == null) {
                return null
            }
            return ClientAutomationContext()
        }
    }
}
