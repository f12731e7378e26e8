/*
 * Maps the agent_id and is_bound JSON fields to a nullable data class and back, and fromJson and
 * toJson use the same two keys.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class PluginAgentPluginBindingResult(
    val agentId: String? = null,
    val isBound: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null, not an empty result. agent_id is read with readInt64 into a
         * String and written back with bamInt64NumberOrNull rather than bamValueOrNull.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginAgentPluginBindingResult? = json?.let {
            PluginAgentPluginBindingResult(
                agentId = readInt64(it.fields["agent_id"]),
                isBound = readBoolean(it.fields["is_bound"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId),
        "is_bound" to bamValueOrNull(isBound),
    )
}
