/*
 * Carries the parameters for committing a bot draft and converts them to and from the BamValue
 * object form. toJson writes all twelve properties under snake_case keys, and the companion
 * fromJson reads the same keys. Each key string therefore appears twice, and both copies must
 * change together. Strings go through readString, and nested objects go through readObject or
 * their type's own fromJson. The two lists go through readList with a per-item reader.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 提交智能体草稿的请求参数。
 */
data class DeveloperApiCommitDraftBotRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val workInfo: DeveloperApiWorkInfo? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val visibility: DeveloperApiVisibilityType? = null,
    val updateAgents: List<DeveloperApiAgentInfo>? = null,
    val canvasData: String? = null,
    val botMode: DeveloperApiBotMode? = null,
    val deleteAgents: List<String>? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    /**
     * fromJson looks fields up by key name, so the order of pairs here does not affect parsing.
     * Only the key spelling does.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "work_info" to bamValueOrNull(workInfo),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "visibility" to bamValueOrNull(visibility),
        "update_agents" to bamValueOrNull(updateAgents),
        "canvas_data" to bamValueOrNull(canvasData),
        "bot_mode" to bamValueOrNull(botMode),
        "delete_agents" to bamValueOrNull(deleteAgents),
        "remark" to bamValueOrNull(remark)
    )

    companion object {
        // A null input returns null. visibility and botMode pass the raw field to their own
        // fromJson, while workInfo is wrapped in readObject first.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCommitDraftBotRequest? {
            if (json == null) return null
            // updateAgents reads each list item through readObject into
            // DeveloperApiAgentInfo.fromJson. deleteAgents reads each item with readString.
            return DeveloperApiCommitDraftBotRequest(
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                workInfo = readObject(json.fields["work_info"]) { DeveloperApiWorkInfo.fromJson(it) },
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                visibility = DeveloperApiVisibilityType.fromJson(json.fields["visibility"]),
                updateAgents = readList(json.fields["update_agents"]) { readObject(it) { agent -> DeveloperApiAgentInfo.fromJson(agent) } },
                canvasData = readString(json.fields["canvas_data"]),
                botMode = DeveloperApiBotMode.fromJson(json.fields["bot_mode"]),
                deleteAgents = readList(json.fields["delete_agents"]) { readString(it) },
                remark = readString(json.fields["remark"])
            )
        }
    }
}
