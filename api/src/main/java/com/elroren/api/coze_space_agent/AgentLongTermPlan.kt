/*
 * Wraps a long-term plan's item list for BamValue conversion: fromJson reads the "items" list and
 * hands each element to AgentLongTermPlanItem.fromJson, and toJson writes the list back under the
 * same key.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 长期计划
 * @param items 计划项列表
 */
data class AgentLongTermPlan(
    val items: List<AgentLongTermPlanItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("items" to items.bamValueOrNull())

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): AgentLongTermPlan? = json?.let {
            AgentLongTermPlan(
                items = it.fields["items"].readList { value -> value.readObject(AgentLongTermPlanItem::fromJson) },
            )
        }
    }
}
