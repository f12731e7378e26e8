/*
 * Converts one bot-info record between a Kotlin data class and the BamValue object tree, in both
 * directions. Each of its 35 nullable properties is paired with one snake_case key, for example
 * iconUri with icon_uri and timeCapsuleInfo with time_capsule_info. toJson and fromJson use the
 * same 35 keys in the same order. Writing goes from property to key through bamValueOrNull, and
 * reading goes from key to property through readString, readObject, readList or a nested type's
 * own fromJson. Nested records and lists are converted by the nested BotCommon types, so this
 * class handles only the top level.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * named arguments, including none. As a data class, its equality and copy cover all 35 properties,
 * and copy(name = ...) replaces one field while keeping the rest.
 */
data class BotCommonBotInfoForUpdate(
    val botId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val creatorId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val connectorId: String? = null,
    val version: String? = null,
    val modelInfo: BotCommonModelInfo? = null,
    val promptInfo: BotCommonPromptInfo? = null,
    val pluginInfoList: List<BotCommonPluginInfo>? = null,
    val workflowInfoList: List<BotCommonWorkflowInfo>? = null,
    val onboardingInfo: BotCommonOnboardingInfo? = null,
    val knowledge: BotCommonKnowledge? = null,
    val variableList: List<BotCommonVariable>? = null,
    val taskInfo: BotCommonTaskInfo? = null,
    val databaseList: List<BotCommonDatabase>? = null,
    val suggestReplyInfo: BotCommonSuggestReplyInfo? = null,
    val voicesInfo: BotCommonVoicesInfo? = null,
    val botExtInfo: BotCommonBotExtInfo? = null,
    val botMode: BotCommonBotMode? = null,
    val agents: List<BotCommonAgentForUpdate>? = null,
    val botSpecies: BotCommonBotSpecies? = null,
    val botTagInfo: BotCommonBotTagInfo? = null,
    val fileboxInfo: BotCommonFileboxInfo? = null,
    val multiAgentInfo: BotCommonMultiAgentInfo? = null,
    val backgroundImageInfoList: List<BotCommonBackgroundImageInfo>? = null,
    val shortcutSort: List<String>? = null,
    val hookInfo: BotCommonHookInfo? = null,
    val userQueryCollectConf: BotCommonUserQueryCollectConf? = null,
    val layoutInfo: BotCommonLayoutInfo? = null,
    val timeCapsuleType: BotCommonTimeCapsuleType? = null,
    val timeCapsuleInfo: BotCommonTimeCapsuleInfo? = null,
) : BamJsonSerializable {
    // Pairs each key with bamValueOrNull of its property, so what a null property becomes is up to
    // that helper. No property is skipped here. A new property needs a key here and the same key
    // in fromJson, or it will be written but never read back, or the reverse. Nested values such
    // as modelInfo or agents are passed whole, and bamValueOrNull converts them.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "creator_id" to bamValueOrNull(creatorId),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
        "connector_id" to bamValueOrNull(connectorId),
        "version" to bamValueOrNull(version),
        "model_info" to bamValueOrNull(modelInfo),
        "prompt_info" to bamValueOrNull(promptInfo),
        "plugin_info_list" to bamValueOrNull(pluginInfoList),
        "workflow_info_list" to bamValueOrNull(workflowInfoList),
        "onboarding_info" to bamValueOrNull(onboardingInfo),
        "knowledge" to bamValueOrNull(knowledge),
        "variable_list" to bamValueOrNull(variableList),
        "task_info" to bamValueOrNull(taskInfo),
        "database_list" to bamValueOrNull(databaseList),
        "suggest_reply_info" to bamValueOrNull(suggestReplyInfo),
        "voices_info" to bamValueOrNull(voicesInfo),
        "bot_ext_info" to bamValueOrNull(botExtInfo),
        "bot_mode" to bamValueOrNull(botMode),
        "agents" to bamValueOrNull(agents),
        "bot_species" to bamValueOrNull(botSpecies),
        "bot_tag_info" to bamValueOrNull(botTagInfo),
        "filebox_info" to bamValueOrNull(fileboxInfo),
        "multi_agent_info" to bamValueOrNull(multiAgentInfo),
        "background_image_info_list" to bamValueOrNull(backgroundImageInfoList),
        "shortcut_sort" to bamValueOrNull(shortcutSort),
        "hook_info" to bamValueOrNull(hookInfo),
        "user_query_collect_conf" to bamValueOrNull(userQueryCollectConf),
        "layout_info" to bamValueOrNull(layoutInfo),
        "time_capsule_type" to bamValueOrNull(timeCapsuleType),
        "time_capsule_info" to bamValueOrNull(timeCapsuleInfo),
    )

    // Holds the reading side, so a record can be parsed without an instance, as
    // BotCommonBotInfoForUpdate.fromJson(obj).
    companion object {
        // Looks up each key in json.fields and converts the value by its kind. Plain strings go
        // through readString, single nested records through readObject with the nested type's
        // fromJson, and lists through readList with a reader for each element. For botMode,
        // botSpecies and timeCapsuleType, the raw field is passed straight to their own fromJson
        // without readObject. Whatever the lookup yields for an absent key is handed to the same
        // reader.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonBotInfoForUpdate? {
            // A null input gives a null result rather than an instance with every property null,
            // so callers can pass an optional object without checking it first.
            if (json == null) return null
            // In object lists, each item is wrapped in readObject. For example, plugin_info_list
            // items become BotCommonPluginInfo through BotCommonPluginInfo.fromJson, while
            // shortcut_sort items are read with readString and give a List<String>. Every argument
            // is named, so the order here need not follow the constructor; only the key strings
            // must match those in toJson.
            return BotCommonBotInfoForUpdate(
                botId = readString(json.fields["bot_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                creatorId = readString(json.fields["creator_id"]),
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
                connectorId = readString(json.fields["connector_id"]),
                version = readString(json.fields["version"]),
                modelInfo = readObject(json.fields["model_info"]) { BotCommonModelInfo.fromJson(it) },
                promptInfo = readObject(json.fields["prompt_info"]) { BotCommonPromptInfo.fromJson(it) },
                pluginInfoList = readList(json.fields["plugin_info_list"]) { readObject(it) { value -> BotCommonPluginInfo.fromJson(value) } },
                workflowInfoList = readList(json.fields["workflow_info_list"]) { readObject(it) { value -> BotCommonWorkflowInfo.fromJson(value) } },
                onboardingInfo = readObject(json.fields["onboarding_info"]) { BotCommonOnboardingInfo.fromJson(it) },
                knowledge = readObject(json.fields["knowledge"]) { BotCommonKnowledge.fromJson(it) },
                variableList = readList(json.fields["variable_list"]) { readObject(it) { value -> BotCommonVariable.fromJson(value) } },
                taskInfo = readObject(json.fields["task_info"]) { BotCommonTaskInfo.fromJson(it) },
                databaseList = readList(json.fields["database_list"]) { readObject(it) { value -> BotCommonDatabase.fromJson(value) } },
                suggestReplyInfo = readObject(json.fields["suggest_reply_info"]) { BotCommonSuggestReplyInfo.fromJson(it) },
                voicesInfo = readObject(json.fields["voices_info"]) { BotCommonVoicesInfo.fromJson(it) },
                botExtInfo = readObject(json.fields["bot_ext_info"]) { BotCommonBotExtInfo.fromJson(it) },
                botMode = BotCommonBotMode.fromJson(json.fields["bot_mode"]),
                agents = readList(json.fields["agents"]) { readObject(it) { value -> BotCommonAgentForUpdate.fromJson(value) } },
                botSpecies = BotCommonBotSpecies.fromJson(json.fields["bot_species"]),
                botTagInfo = readObject(json.fields["bot_tag_info"]) { BotCommonBotTagInfo.fromJson(it) },
                fileboxInfo = readObject(json.fields["filebox_info"]) { BotCommonFileboxInfo.fromJson(it) },
                multiAgentInfo = readObject(json.fields["multi_agent_info"]) { BotCommonMultiAgentInfo.fromJson(it) },
                backgroundImageInfoList = readList(json.fields["background_image_info_list"]) { readObject(it) { value -> BotCommonBackgroundImageInfo.fromJson(value) } },
                shortcutSort = readList(json.fields["shortcut_sort"]) { readString(it) },
                hookInfo = readObject(json.fields["hook_info"]) { BotCommonHookInfo.fromJson(it) },
                userQueryCollectConf = readObject(json.fields["user_query_collect_conf"]) { BotCommonUserQueryCollectConf.fromJson(it) },
                layoutInfo = readObject(json.fields["layout_info"]) { BotCommonLayoutInfo.fromJson(it) },
                timeCapsuleType = BotCommonTimeCapsuleType.fromJson(json.fields["time_capsule_type"]),
                timeCapsuleInfo = readObject(json.fields["time_capsule_info"]) { BotCommonTimeCapsuleInfo.fromJson(it) },
            )
        }
    }
}
