/*
 * Converts an agent's MCP reference, a single optional id, to and from a BamValue object under the
 * key "id".
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Agent 的 MCP 信息
 * @param id MCP 标识
 */
data class AgentMCPInfo(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("id" to id.bamValueOrNull())

    companion object {
        // A null object yields null; otherwise only the "id" key is read.
        fun fromJson(json: BamValue.ObjectValue?): AgentMCPInfo? = json?.let {
            AgentMCPInfo(
                id = it.fields["id"].readString(),
            )
        }
    }
}
