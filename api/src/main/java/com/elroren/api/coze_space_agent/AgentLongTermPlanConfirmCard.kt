/*
 * Converts a long-term plan confirmation card, made of four optional strings, to and from a
 * BamValue object; fromJson reads back exactly the keys that toJson writes.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 长期计划确认卡片
 * @param title 标题
 * @param content 内容
 * @param type 类型
 * @param confirmToolName 确认工具名称
 */
data class AgentLongTermPlanConfirmCard(
    val title: String? = null,
    val content: String? = null,
    val type: String? = null,
    val confirmToolName: String? = null,
) : BamJsonSerializable {
    /**
     * The property confirmToolName is stored under the snake_case key "confirm_tool_name", so
     * renaming the key on only one side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to title.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "confirm_tool_name" to confirmToolName.bamValueOrNull(),
    )

    companion object {
        // A null object yields null; otherwise each of the four keys is read on its own through
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): AgentLongTermPlanConfirmCard? = json?.let {
            AgentLongTermPlanConfirmCard(
                title = it.fields["title"].readString(),
                content = it.fields["content"].readString(),
                type = it.fields["type"].readString(),
                confirmToolName = it.fields["confirm_tool_name"].readString(),
            )
        }
    }
}
