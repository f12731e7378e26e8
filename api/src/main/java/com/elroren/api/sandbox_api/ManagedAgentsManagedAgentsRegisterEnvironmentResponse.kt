/*
 * Models a registration reply that has no fields, so it always serializes to an empty object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 注册环境响应，无字段。
 */
class ManagedAgentsManagedAgentsRegisterEnvironmentResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Ignores the content of the input object; only a null input produces null.
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsRegisterEnvironmentResponse? = json ?.let { ManagedAgentsManagedAgentsRegisterEnvironmentResponse() }
    }
}
