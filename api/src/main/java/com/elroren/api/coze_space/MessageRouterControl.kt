/*
 * Carries an optional agent id for message routing under the single key agent_id; fromJson gives
 * null for a null object and otherwise reads that key with readString.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageRouterControl(
    val agentId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_id" to bamValueOrNull(agentId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageRouterControl? {
            if (json == null) return null
            return MessageRouterControl(
                agentId = readString(json.fields["agent_id"])
            )
        }
    }
}
