/*
 * Holds one agent's settings as a data class whose properties are all nullable, and converts it to
 * and from a `BamValue` object keyed by snake_case names. `toJson` puts each property under its
 * key through `bamValueOrNull`. The companion's `fromJson` reads the same keys back. Plain values
 * go through `readString` or `readBoolean`, and nested objects and lists go through `readObject`
 * or `readList`, with each nested type parsed by its own `fromJson`. The key strings in the two
 * methods must stay paired, or a value written by one is not found by the other.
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
 * Every property defaults to null, so an instance can be built with any subset of fields, and no
 * field is required for construction or parsing.
 */
data class BotCommonAgent(
    val agentId: String? = null,
    val agentName: String? = null,
    val promptInfo: BotCommonPromptInfo? = null,
    val pluginInfoList: List<BotCommonPluginInfo>? = null,
    val knowledge: BotCommonKnowledge? = null,
    val workflowInfoList: List<BotCommonWorkflowInfo>? = null,
    val modelInfo: BotCommonModelInfo? = null,
    val intents: List<BotCommonIntent>? = null,
    val agentType: BotCommonAgentType? = null,
    val rootAgent: Boolean? = null,
    val referenceId: String? = null,
    val firstVersion: String? = null,
    val lastVersion: String? = null,
    val agentPosition: BotCommonAgentPosition? = null,
    val iconUri: String? = null,
    val jumpConfig: BotCommonJumpConfig? = null,
    val suggestReplyInfo: BotCommonSuggestReplyInfo? = null,
    val description: String? = null,
    val versionCompat: BotCommonAgentVersionCompat? = null,
    val hookInfo: BotCommonHookInfo? = null,
    val currentVersion: String? = null,
    val referenceInfoStatus: BotCommonReferenceInfoStatus? = null,
    val updateType: BotCommonReferenceUpdateType? = null,
) : BamJsonSerializable {
    /**
     * Each of the 23 properties is written under a fixed snake_case key. Renaming a key here
     * without the matching change in `fromJson` drops that field on a round trip. What ends up in
     * the object for a null property depends on `bamValueOrNull`.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "agent_id" to bamValueOrNull(agentId),
            "agent_name" to bamValueOrNull(agentName),
            "prompt_info" to bamValueOrNull(promptInfo),
            "plugin_info_list" to bamValueOrNull(pluginInfoList),
            "knowledge" to bamValueOrNull(knowledge),
            "workflow_info_list" to bamValueOrNull(workflowInfoList),
            "model_info" to bamValueOrNull(modelInfo),
            "intents" to bamValueOrNull(intents),
            "agent_type" to bamValueOrNull(agentType),
            "root_agent" to bamValueOrNull(rootAgent),
            "reference_id" to bamValueOrNull(referenceId),
            "first_version" to bamValueOrNull(firstVersion),
            "last_version" to bamValueOrNull(lastVersion),
            "agent_position" to bamValueOrNull(agentPosition),
            "icon_uri" to bamValueOrNull(iconUri),
            "jump_config" to bamValueOrNull(jumpConfig),
            "suggest_reply_info" to bamValueOrNull(suggestReplyInfo),
            "description" to bamValueOrNull(description),
            "version_compat" to bamValueOrNull(versionCompat),
            "hook_info" to bamValueOrNull(hookInfo),
            "current_version" to bamValueOrNull(currentVersion),
            "reference_info_status" to bamValueOrNull(referenceInfoStatus),
            "update_type" to bamValueOrNull(updateType),
        )

    /**
     * The parsing counterpart to `toJson` lives here so it can be called on the type without an
     * instance.
     */
    companion object {
        // Takes a possibly null object so callers can pass a nested field's value straight through
        // without checking it first.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonAgent? {
            // A null input gives a null agent, not an agent with every field null, so the two
            // cases stay distinguishable to the caller.
            if (json == null) return null
            // List fields read the raw value with `readList`, then unwrap each element with
            // `readObject` and parse it with the element type's `fromJson`. Four fields pass the
            // raw field value directly to their type's `fromJson`: `agentType`, `versionCompat`,
            // `referenceInfoStatus` and `updateType`. Those types therefore decide for themselves
            // how to handle an absent key or an unexpected value shape.
            return BotCommonAgent(
                agentId = json.fields["agent_id"].readString(),
                agentName = json.fields["agent_name"].readString(),
                promptInfo = json.fields["prompt_info"].readObject { BotCommonPromptInfo.fromJson(it) },
                pluginInfoList = json.fields["plugin_info_list"].readList { it.readObject { item -> BotCommonPluginInfo.fromJson(item) } },
                knowledge = json.fields["knowledge"].readObject { BotCommonKnowledge.fromJson(it) },
                workflowInfoList = json.fields["workflow_info_list"].readList { it.readObject { item -> BotCommonWorkflowInfo.fromJson(item) } },
                modelInfo = json.fields["model_info"].readObject { BotCommonModelInfo.fromJson(it) },
                intents = json.fields["intents"].readList { it.readObject { item -> BotCommonIntent.fromJson(item) } },
                agentType = BotCommonAgentType.fromJson(json.fields["agent_type"]),
                rootAgent = json.fields["root_agent"].readBoolean(),
                referenceId = json.fields["reference_id"].readString(),
                firstVersion = json.fields["first_version"].readString(),
                lastVersion = json.fields["last_version"].readString(),
                agentPosition = json.fields["agent_position"].readObject { BotCommonAgentPosition.fromJson(it) },
                iconUri = json.fields["icon_uri"].readString(),
                jumpConfig = json.fields["jump_config"].readObject { BotCommonJumpConfig.fromJson(it) },
                suggestReplyInfo = json.fields["suggest_reply_info"].readObject { BotCommonSuggestReplyInfo.fromJson(it) },
                description = json.fields["description"].readString(),
                versionCompat = BotCommonAgentVersionCompat.fromJson(json.fields["version_compat"]),
                hookInfo = json.fields["hook_info"].readObject { BotCommonHookInfo.fromJson(it) },
                currentVersion = json.fields["current_version"].readString(),
                referenceInfoStatus = BotCommonReferenceInfoStatus.fromJson(json.fields["reference_info_status"]),
                updateType = BotCommonReferenceUpdateType.fromJson(json.fields["update_type"]),
            )
        }
    }
}
