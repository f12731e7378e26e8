/*
 * Carries one piece of an explain-node reply, its text plus a finish flag, and converts it to and
 * from a BamValue object; AgentExplainNodeResponse builds it from its data field.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AgentExplainNodeMessage(
    val content: String? = null,
    val isFinish: Boolean? = null,
): BamJsonSerializable{
    companion object{
        fun fromJson(json: BamValue.ObjectValue?): AgentExplainNodeMessage? {
            // Null input gives null instead of a message with both fields unset.
            if (json == null) return null
            
            return AgentExplainNodeMessage(
                content = readString(json.fields["content"]),
                isFinish = readBoolean(json.fields["is_finish"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "content" to bamValueOrNull(content),
            "is_finish" to bamValueOrNull(isFinish),
        )
    }
}
