/*
 * Converts one agent list entry, with its nested plugin binding, to and from a JSON object. The
 * agent id is a String routed through the int64 helpers, and name, avatar URL and deploy type are
 * plain text. The binding is written as a nested value and read back through
 * PluginPluginAgentBindingInfo.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/** 智能体列表项及其插件绑定信息 */
data class PluginPluginAgentListItem(
    val agentId: String? = null,
    val agentName: String? = null,
    val agentAvatarUrl: String? = null,
    val deployType: String? = null,
    val binding: PluginPluginAgentBindingInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "agent_id" to bamInt64NumberOrNull(agentId),
            "agent_name" to bamValueOrNull(agentName),
            "agent_avatar_url" to bamValueOrNull(agentAvatarUrl),
            "deploy_type" to bamValueOrNull(deployType),
            "binding" to bamValueOrNull(binding),
        )

    companion object {
        // Returns null only when the object itself is null.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginAgentListItem? =
            json?.let { obj ->
                PluginPluginAgentListItem(
                    agentId = obj.fields["agent_id"].readInt64(),
                    agentName = obj.fields["agent_name"].readString(),
                    agentAvatarUrl = obj.fields["agent_avatar_url"].readString(),
                    deployType = obj.fields["deploy_type"].readString(),
                    binding = readObject(obj.fields["binding"]) { item -> PluginPluginAgentBindingInfo.fromJson(item) },
                )
            }
    }
}
