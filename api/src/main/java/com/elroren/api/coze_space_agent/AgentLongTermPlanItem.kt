/*
 * Converts one long-term plan item, as listed by AgentLongTermPlan, to and from a BamValue object.
 * Three fields are plain strings, while status is an AgentPlanStatus that goes through
 * bamValueOrNull when written and through AgentPlanStatus.fromJson when read.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 长期计划项
 * @param id 计划项标识
 * @param title 计划项标题
 * @param content 计划项内容
 * @param status 计划项状态 {@link AgentPlanStatus}
 */
data class AgentLongTermPlanItem(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val status: AgentPlanStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentLongTermPlanItem? = json?.let {
            AgentLongTermPlanItem(
                id = it.fields["id"].readString(),
                title = it.fields["title"].readString(),
                content = it.fields["content"].readString(),
                status = AgentPlanStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
