package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * One polishing entry of a document result. No typed model of its fields is in the tree, so the object is kept as its raw key-to-BamValue
 * map and passes through unchanged in shape.
 */
data class AgentPolishingInfo(
    val fields: Map<String, BamValue> = emptyMap()
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(fields)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentPolishingInfo? = json?.let { AgentPolishingInfo(it.fields) }
    }
}
