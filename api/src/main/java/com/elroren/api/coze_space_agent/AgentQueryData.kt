package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * The query event of an agent message (also a paused sub-agent's query). No typed model of its fields is in the tree, so the object is kept as its raw key-to-BamValue
 * map and passes through unchanged in shape.
 */
data class AgentQueryData(
    val fields: Map<String, BamValue> = emptyMap()
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(fields)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentQueryData? = json?.let { AgentQueryData(it.fields) }
    }
}
