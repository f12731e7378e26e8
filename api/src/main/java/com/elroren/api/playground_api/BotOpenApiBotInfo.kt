/*
 * Holds one bot's settings as an immutable record and converts it to and from a BamValue object
 * tree keyed by snake_case names. toJson turns each property into a field, and the companion's
 * fromJson reads the same keys back, so one key list governs both directions. Nested records and
 * lists of records are delegated to their own fromJson and toJson conversions through the shared
 * Bam helpers. Every property is nullable and defaults to null, so a partial or empty object still
 * yields an instance.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Both timestamps are kept as String here but cross the JSON boundary through the 64-bit integer
 * helpers instead of the string ones, so callers compare or parse them as text.
 */
data class BotOpenApiBotInfo(
    val botId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val version: String? = null,
    val promptInfo: BotOpenApiPromptInfo? = null,
    val onboardingInfo: BotOpenApiOnboardingInfoV2? = null,
    val botMode: BotCommonBotMode? = null,
    val voiceDataList: List<BotOpenApiVoiceData>? = null,
    val modelInfo: BotOpenApiModelInfo? = null,
    val pluginInfoList: List<BotOpenApiPluginInfo>? = null,
    val knowledge: BotOpenApiCommonKnowledge? = null,
    val workflowInfoList: List<BotOpenApiWorkflowInfo>? = null,
    val shortcutCommands: List<BotOpenApiShortcutCommandInfo>? = null,
    val voiceInfoList: List<BotOpenApiVoice>? = null,
    val defaultUserInputType: String? = null,
    val suggestReplyInfo: BotOpenApiSuggestReplyInfo? = null,
    val backgroundImageInfo: BotOpenApiBackgroundImageInfo? = null,
    val variables: List<BotOpenApiVariable>? = null,
    val ownerUserId: String? = null,
    val folderId: String? = null,
    val mediaConfig: BotOpenApiMediaConfig? = null
) : BamJsonSerializable {
    /**
     * Writes every property under the key that fromJson reads back, so a renamed key must be
     * changed in both places or the value is lost on a round trip; null properties go through
     * bamValueOrNull like the rest rather than being skipped here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "create_time" to bamInt64NumberOrNull(createTime),
        "update_time" to bamInt64NumberOrNull(updateTime),
        "version" to bamValueOrNull(version),
        "prompt_info" to bamValueOrNull(promptInfo),
        "onboarding_info" to bamValueOrNull(onboardingInfo),
        "bot_mode" to bamValueOrNull(botMode),
        "voice_data_list" to bamValueOrNull(voiceDataList),
        "model_info" to bamValueOrNull(modelInfo),
        "plugin_info_list" to bamValueOrNull(pluginInfoList),
        "knowledge" to bamValueOrNull(knowledge),
        "workflow_info_list" to bamValueOrNull(workflowInfoList),
        "shortcut_commands" to bamValueOrNull(shortcutCommands),
        "voice_info_list" to bamValueOrNull(voiceInfoList),
        "default_user_input_type" to bamValueOrNull(defaultUserInputType),
        "suggest_reply_info" to bamValueOrNull(suggestReplyInfo),
        "background_image_info" to bamValueOrNull(backgroundImageInfo),
        "variables" to bamValueOrNull(variables),
        "owner_user_id" to bamValueOrNull(ownerUserId),
        "folder_id" to bamValueOrNull(folderId),
        "media_config" to bamValueOrNull(mediaConfig)
    )

    /**
     * Only the decoding side lives here, so it can be called without an instance and can return
     * null instead of throwing on a missing input.
     */
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiBotInfo? {
            // A null input, such as an absent nested object in a parent record, gives null rather
            // than an empty record, which lets callers tell "no bot" apart from "bot with no
            // fields".
            if (json == null) {
                return null
            }

            // Each property is read independently from json.fields, so a missing or differently
            // typed key affects only that property; botMode alone hands the raw field to its own
            // fromJson rather than going through readObject first.
            return BotOpenApiBotInfo(
                botId = json.fields["bot_id"].readString(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                createTime = json.fields["create_time"].readInt64(),
                updateTime = json.fields["update_time"].readInt64(),
                version = json.fields["version"].readString(),
                promptInfo = json.fields["prompt_info"].readObject { BotOpenApiPromptInfo.fromJson(it) },
                onboardingInfo = json.fields["onboarding_info"].readObject { BotOpenApiOnboardingInfoV2.fromJson(it) },
                botMode = BotCommonBotMode.fromJson(json.fields["bot_mode"]),
                voiceDataList = json.fields["voice_data_list"].readList { value -> value.readObject { BotOpenApiVoiceData.fromJson(it) } },
                modelInfo = json.fields["model_info"].readObject { BotOpenApiModelInfo.fromJson(it) },
                pluginInfoList = json.fields["plugin_info_list"].readList { value -> value.readObject { BotOpenApiPluginInfo.fromJson(it) } },
                knowledge = json.fields["knowledge"].readObject { BotOpenApiCommonKnowledge.fromJson(it) },
                workflowInfoList = json.fields["workflow_info_list"].readList { value ->
                    value.readObject {
                        // List fields decode element by element: readList walks the array and
                        // readObject converts each entry, so the shape check for an element
                        // happens per item rather than once for the list.
                        BotOpenApiWorkflowInfo.fromJson(
                            it
                        )
                    }
                },
                shortcutCommands = json.fields["shortcut_commands"].readList { value ->
                    value.readObject {
                        // Shortcut commands follow the same per-element pattern as workflows,
                        // turning each array entry into a BotOpenApiShortcutCommandInfo through
                        // its own fromJson.
                        BotOpenApiShortcutCommandInfo.fromJson(
                            it
                        )
                    }
                },
                voiceInfoList = json.fields["voice_info_list"].readList { value -> value.readObject { BotOpenApiVoice.fromJson(it) } },
                defaultUserInputType = json.fields["default_user_input_type"].readString(),
                suggestReplyInfo = json.fields["suggest_reply_info"].readObject { BotOpenApiSuggestReplyInfo.fromJson(it) },
                backgroundImageInfo = json.fields["background_image_info"].readObject { BotOpenApiBackgroundImageInfo.fromJson(it) },
                variables = json.fields["variables"].readList { value -> value.readObject { BotOpenApiVariable.fromJson(it) } },
                ownerUserId = json.fields["owner_user_id"].readString(),
                folderId = json.fields["folder_id"].readString(),
                mediaConfig = json.fields["media_config"].readObject { BotOpenApiMediaConfig.fromJson(it) }
            )
        }
    }
}
