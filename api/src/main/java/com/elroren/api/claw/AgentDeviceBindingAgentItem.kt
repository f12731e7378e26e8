/*
 * Describes one agent bound to a device: the agent's id, name, avatar and description, plus the
 * binding's id and creation time, all kept as nullable strings. toJson and fromJson map each
 * property to its own snake_case key one to one, so the two methods must be changed together when
 * a key is renamed.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * AgentDeviceBindingAgentItem
 */
data class AgentDeviceBindingAgentItem(
    /**
     * Agent ID
     */
    val agentId: String? = null,
    /**
     * Agent 名称
     */
    val agentName: String? = null,
    /**
     * Agent 头像
     */
    val agentAvatar: String? = null,
    /**
     * Agent 描述
     */
    val agentDescription: String? = null,
    /**
     * 绑定 ID
     */
    val bindingId: String? = null,
    /**
     * 绑定时间
     */
    val createdAt: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are written in the same order as the constructor parameters. created_at stays a plain
     * string here, with no date parsing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to agentId.bamValueOrNull(),
        "agent_name" to agentName.bamValueOrNull(),
        "agent_avatar" to agentAvatar.bamValueOrNull(),
        "agent_description" to agentDescription.bamValueOrNull(),
        "binding_id" to bindingId.bamValueOrNull(),
        "created_at" to createdAt.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceBindingAgentItem? {
            // A null input returns null. Otherwise each key is read on its own, so one key's value
            // never affects another property.
            if (json == null) return null
            return AgentDeviceBindingAgentItem(
                agentId = json.fields["agent_id"].readString(),
                agentName = json.fields["agent_name"].readString(),
                agentAvatar = json.fields["agent_avatar"].readString(),
                agentDescription = json.fields["agent_description"].readString(),
                bindingId = json.fields["binding_id"].readString(),
                createdAt = json.fields["created_at"].readString(),
            )
        }
    }
}
