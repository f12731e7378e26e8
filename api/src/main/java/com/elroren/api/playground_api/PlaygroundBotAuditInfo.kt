/*
 * Converts a bot audit record between the BamValue object tree and a Kotlin data class, using
 * snake_case field names as keys. fromJson reads each key from the object's fields map and passes
 * nested objects and lists to the readObject and readList helpers, together with the nested type's
 * own fromJson. toJson writes the same fifteen keys back through bamValueOrNull. Because the key
 * strings match in both directions, a parsed record is written back under the same names.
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
 * Every property is nullable with a null default, so an instance can be built with any subset of
 * fields. backgroundImages and updateAgents sit beside their Struct counterparts, and each
 * property in these pairs is read and written under its own separate key.
 */
data class PlaygroundBotAuditInfo(
    val botName: String? = null,
    val botDesc: String? = null,
    val botIconUri: String? = null,
    val botPrompt: String? = null,
    val botOpeningText: String? = null,
    val botOpeningQuestions: List<String>? = null,
    val botPresetTask: String? = null,
    val botSuggestPrompt: String? = null,
    val variableList: List<PlaygroundVariable>? = null,
    val taskList: List<BotTaskCommonTaskInfo>? = null,
    val jumpConfigPrompt: String? = null,
    val backgroundImages: String? = null,
    val updateAgents: List<PlaygroundAgentInfoApi>? = null,
    val backgroundImagesStruct: BotCommonBackgroundImageInfo? = null,
    val updateAgentsStruct: List<BotCommonAgent>? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Takes a nullable object so that a caller can pass an optional nested field straight in.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotAuditInfo? {
            // A null input yields null, not an instance whose properties are all null.
            if (json == null) return null
            // A key absent from json.fields gives a null map lookup, and that null is what the
            // read helper receives. List elements are mapped one by one, and object elements go
            // through readObject with the element type's fromJson.
            return PlaygroundBotAuditInfo(
                botName = readString(json.fields["bot_name"]),
                botDesc = readString(json.fields["bot_desc"]),
                botIconUri = readString(json.fields["bot_icon_uri"]),
                botPrompt = readString(json.fields["bot_prompt"]),
                botOpeningText = readString(json.fields["bot_opening_text"]),
                botOpeningQuestions = readList(json.fields["bot_opening_questions"]) { item -> readString(item) },
                botPresetTask = readString(json.fields["bot_preset_task"]),
                botSuggestPrompt = readString(json.fields["bot_suggest_prompt"]),
                variableList = readList(json.fields["variable_list"]) { item -> readObject(item) { PlaygroundVariable.fromJson(it) } },
                taskList = readList(json.fields["task_list"]) { item -> readObject(item) { BotTaskCommonTaskInfo.fromJson(it) } },
                jumpConfigPrompt = readString(json.fields["jump_config_prompt"]),
                backgroundImages = readString(json.fields["background_images"]),
                updateAgents = readList(json.fields["update_agents"]) { item -> readObject(item) { PlaygroundAgentInfoApi.fromJson(it) } },
                backgroundImagesStruct = readObject(json.fields["background_images_struct"]) { BotCommonBackgroundImageInfo.fromJson(it) },
                updateAgentsStruct = readList(json.fields["update_agents_struct"]) { item -> readObject(item) { BotCommonAgent.fromJson(it) } },
            )
        }
    }

    /**
     * Emits the same keys that fromJson reads. Every property goes through bamValueOrNull, so that
     * helper decides how unset values are handled.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_name" to bamValueOrNull(botName),
            "bot_desc" to bamValueOrNull(botDesc),
            "bot_icon_uri" to bamValueOrNull(botIconUri),
            "bot_prompt" to bamValueOrNull(botPrompt),
            "bot_opening_text" to bamValueOrNull(botOpeningText),
            "bot_opening_questions" to bamValueOrNull(botOpeningQuestions),
            "bot_preset_task" to bamValueOrNull(botPresetTask),
            "bot_suggest_prompt" to bamValueOrNull(botSuggestPrompt),
            "variable_list" to bamValueOrNull(variableList),
            "task_list" to bamValueOrNull(taskList),
            "jump_config_prompt" to bamValueOrNull(jumpConfigPrompt),
            "background_images" to bamValueOrNull(backgroundImages),
            "update_agents" to bamValueOrNull(updateAgents),
            "background_images_struct" to bamValueOrNull(backgroundImagesStruct),
            "update_agents_struct" to bamValueOrNull(updateAgentsStruct),
        )
    }
}
