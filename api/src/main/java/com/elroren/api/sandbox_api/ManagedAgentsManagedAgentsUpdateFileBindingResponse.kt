/*
 * Models the result of a mount update that has no fields, so it always serializes to an empty
 * object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 更新挂载结果，无字段。
 */
class ManagedAgentsManagedAgentsUpdateFileBindingResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Ignores the content of the input object; only a null input produces null.
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsUpdateFileBindingResponse? = json ?.let { ManagedAgentsManagedAgentsUpdateFileBindingResponse() }
    }
}
