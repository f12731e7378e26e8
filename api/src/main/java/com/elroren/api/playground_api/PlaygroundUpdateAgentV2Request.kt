/*
 * Holds an update request for a playground agent and converts it to and from a BamValue object
 * tree. toJson maps each of the twenty Kotlin properties to a snake_case key through
 * bamValueOrNull. The companion's fromJson reads the same keys back, using readString and
 * readBoolean for scalars and passing nested objects and list items to each nested type's own
 * fromJson. Both methods list the keys by hand, so a property added to the constructor must be
 * added to both, or it will not be written or read in that direction.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can build a request naming only the
 * fields it sets; nothing in this class requires any field. Data-class equality and copy cover all
 * twenty properties.
 */
data class PlaygroundUpdateAgentV2Request(
    val id: String? = null,
    val referenceId: String? = null,
    val currentVersion: String? = null,
    val spaceId: String? = null,
    val botId: String? = null,
    val baseCommitVersion: String? = null,
    val name: String? = null,
    val description: String? = null,
    val position: PlaygroundAgentPosition? = null,
    val iconUri: String? = null,
    val intents: List<PlaygroundIntentApi>? = null,
    val isDelete: Boolean? = null,
    val promptInfo: BotCommonPromptInfo? = null,
    val modelInfo: BotCommonModelInfo? = null,
    val pluginInfoList: List<BotCommonPluginInfo>? = null,
    val knowledge: BotCommonKnowledge? = null,
    val workflowInfoList: List<BotCommonWorkflowInfo>? = null,
    val jumpConfig: BotCommonJumpConfig? = null,
    val suggestReplyInfo: BotCommonSuggestReplyInfo? = null,
    val hookInfo: BotCommonHookInfo? = null,
) : BamJsonSerializable {
    /**
     * The keys match the keys fromJson reads, so a round trip keeps each property on its key; for
     * example, baseCommitVersion goes to base_commit_version. How a null property is encoded is
     * left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "reference_id" to bamValueOrNull(referenceId),
        "current_version" to bamValueOrNull(currentVersion),
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "base_commit_version" to bamValueOrNull(baseCommitVersion),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "position" to bamValueOrNull(position),
        "icon_uri" to bamValueOrNull(iconUri),
        "intents" to bamValueOrNull(intents),
        "is_delete" to bamValueOrNull(isDelete),
        "prompt_info" to bamValueOrNull(promptInfo),
        "model_info" to bamValueOrNull(modelInfo),
        "plugin_info_list" to bamValueOrNull(pluginInfoList),
        "knowledge" to bamValueOrNull(knowledge),
        "workflow_info_list" to bamValueOrNull(workflowInfoList),
        "jump_config" to bamValueOrNull(jumpConfig),
        "suggest_reply_info" to bamValueOrNull(suggestReplyInfo),
        "hook_info" to bamValueOrNull(hookInfo),
    )

    companion object {
        // Returns null for a null object; otherwise it builds a request from the keys that toJson
        // writes.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateAgentV2Request? {
            if (json == null) return null
            // List fields such as intents pass through readList with a readObject per item, so
            // each element is decoded by its element type's fromJson, for example
            // PlaygroundIntentApi.fromJson for intents. Single nested objects use readObject
            // alone.
            return PlaygroundUpdateAgentV2Request(
                id = readString(json.fields["id"]),
                referenceId = readString(json.fields["reference_id"]),
                currentVersion = readString(json.fields["current_version"]),
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                baseCommitVersion = readString(json.fields["base_commit_version"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                position = readObject(json.fields["position"]) { PlaygroundAgentPosition.fromJson(it) },
                iconUri = readString(json.fields["icon_uri"]),
                intents = readList(json.fields["intents"]) { item -> readObject(item) { PlaygroundIntentApi.fromJson(it) } },
                isDelete = readBoolean(json.fields["is_delete"]),
                promptInfo = readObject(json.fields["prompt_info"]) { BotCommonPromptInfo.fromJson(it) },
                modelInfo = readObject(json.fields["model_info"]) { BotCommonModelInfo.fromJson(it) },
                pluginInfoList = readList(json.fields["plugin_info_list"]) { item -> readObject(item) { BotCommonPluginInfo.fromJson(it) } },
                knowledge = readObject(json.fields["knowledge"]) { BotCommonKnowledge.fromJson(it) },
                workflowInfoList = readList(json.fields["workflow_info_list"]) { item -> readObject(item) { BotCommonWorkflowInfo.fromJson(it) } },
                jumpConfig = readObject(json.fields["jump_config"]) { BotCommonJumpConfig.fromJson(it) },
                suggestReplyInfo = readObject(json.fields["suggest_reply_info"]) { BotCommonSuggestReplyInfo.fromJson(it) },
                hookInfo = readObject(json.fields["hook_info"]) { BotCommonHookInfo.fromJson(it) },
            )
        }
    }
}
