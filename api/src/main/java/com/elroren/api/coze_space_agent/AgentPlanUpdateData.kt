package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * A plan update of an agent message (plan_update, specified_plan, a tool result's plan). No typed model of its fields is in the tree, so the object is kept as its raw key-to-BamValue
 * map and passes through unchanged in shape.
 */
data class AgentPlanUpdateData(
    val fields: Map<String, BamValue> = emptyMap()
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(fields)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentPlanUpdateData? = json?.let { AgentPlanUpdateData(it.fields) }
    }
}
