/*
 * Holds a text content and its update time, and converts both to and from a JSON object with
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentsMdAgentsMDContent(
    val content: String? = null,
    val updatedAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "updated_at" to bamInt64NumberOrNull(updatedAt)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdAgentsMDContent? = json?.let {
            AgentsMdAgentsMDContent(
                content = readString(it.fields["content"]),
                updatedAt = readInt64(it.fields["updated_at"])
            )
        }
    }
}
