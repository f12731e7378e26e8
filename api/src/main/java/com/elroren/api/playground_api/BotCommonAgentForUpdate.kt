/*
 * Converts an agent-update record between this Kotlin data class and the BamValue JSON tree, in
 * both directions. toJson writes each of the twenty nullable properties under a snake_case key.
 * The companion fromJson reads the same keys back and hands nested objects and lists to the
 * matching BotCommon types' own fromJson methods. Both directions must use identical key strings
 * for a value to survive a round trip. Every property defaults to null, so an instance can be
 * built by naming only some of its fields.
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

//region Models
data class BotCommonAgentForUpdate(
    val id: String? = null,
    val name: String? = null,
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
    val hookInfo: BotCommonHookInfo? = null
) : BamJsonSerializable {
    /**
     * Each property is wrapped by bamValueOrNull and paired with its snake_case key. Nested
     * objects, lists and enum-like types are passed in unchanged, so their conversion is left to
     * that helper. Renaming a key here without making the same change in fromJson means the value
     * is no longer read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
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
        "hook_info" to bamValueOrNull(hookInfo)
    )

    /**
     * Holds the reading side, so callers parse with BotCommonAgentForUpdate.fromJson without
     * needing an instance. This method calls each nested type's fromJson the same way.
     */
    companion object {
        // Returns null when given null. Otherwise it builds an instance in which each field's
        // value is decided by the read helper or nested fromJson used for its key.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonAgentForUpdate? {
            if (json == null) return null
            // Named arguments make the order of fields here independent of the constructor's
            // order. List fields are read in two stages: readList walks the array, and readObject
            // converts each item. agentType and versionCompat are the exceptions: they hand the
            // raw field value, not an unwrapped object, to their own fromJson. Those two types
            // therefore decide for themselves how to treat a missing or non-object value.
            return BotCommonAgentForUpdate(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                promptInfo = readObject(json.fields["prompt_info"]) { BotCommonPromptInfo.fromJson(it) },
                pluginInfoList = readList(json.fields["plugin_info_list"]) { item ->
                    readObject(item) { BotCommonPluginInfo.fromJson(it) }
                },
                knowledge = readObject(json.fields["knowledge"]) { BotCommonKnowledge.fromJson(it) },
                workflowInfoList = readList(json.fields["workflow_info_list"]) { item ->
                    readObject(item) { BotCommonWorkflowInfo.fromJson(it) }
                },
                modelInfo = readObject(json.fields["model_info"]) { BotCommonModelInfo.fromJson(it) },
                intents = readList(json.fields["intents"]) { item ->
                    readObject(item) { BotCommonIntent.fromJson(it) }
                },
                agentType = BotCommonAgentType.fromJson(json.fields["agent_type"]),
                rootAgent = readBoolean(json.fields["root_agent"]),
                referenceId = readString(json.fields["reference_id"]),
                firstVersion = readString(json.fields["first_version"]),
                lastVersion = readString(json.fields["last_version"]),
                agentPosition = readObject(json.fields["agent_position"]) { BotCommonAgentPosition.fromJson(it) },
                iconUri = readString(json.fields["icon_uri"]),
                jumpConfig = readObject(json.fields["jump_config"]) { BotCommonJumpConfig.fromJson(it) },
                suggestReplyInfo = readObject(json.fields["suggest_reply_info"]) { BotCommonSuggestReplyInfo.fromJson(it) },
                description = readString(json.fields["description"]),
                versionCompat = BotCommonAgentVersionCompat.fromJson(json.fields["version_compat"]),
                hookInfo = readObject(json.fields["hook_info"]) { BotCommonHookInfo.fromJson(it) }
            )
        }
    }
}
//endregion
