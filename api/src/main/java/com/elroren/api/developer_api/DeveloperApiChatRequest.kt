/*
 * Defines the request body of a developer chat API call and converts it to and from a BamValue
 * JSON object. toJson writes each property under a fixed key. The companion fromJson reads the
 * same keys back, passing nested messages, mentions, tools, scene and diff-mode identifier to
 * those types' own fromJson. A key changed on one side must be changed on the other, or that
 * property will not survive the round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so callers set only the fields a given call
 * needs.
 */
data class DeveloperApiChatRequest(
    val botId: String? = null,
    val conversationId: String? = null,
    val botVersion: String? = null,
    val user: String? = null,
    val query: String? = null,
    val chatHistory: List<DeveloperApiChatMessage>? = null,
    val extra: Map<String, BamValue>? = null,
    val stream: Boolean? = null,
    val customVariables: Map<String, BamValue>? = null,
    val draftMode: Boolean? = null,
    val scene: DeveloperApiScene? = null,
    val contentType: String? = null,
    val regenMessageId: String? = null,
    val localMessageId: String? = null,
    val presetBot: String? = null,
    val insertHistoryMessageList: List<String>? = null,
    val deviceId: String? = null,
    val spaceId: String? = null,
    val mentionList: List<DeveloperApiMsgParticipantInfo>? = null,
    val toolList: List<DeveloperApiTool>? = null,
    val commitVersion: String? = null,
    val subScene: String? = null,
    val diffModeIdentifier: DeveloperApiDiffModeIdentifier? = null
) : BamJsonSerializable {

    /**
     * Each property goes through bamValueOrNull before being paired with its key, so null
     * properties are handled by that helper rather than skipped here. Keys are snake_case except
     * "toolList", which fromJson reads under the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "conversation_id" to bamValueOrNull(conversationId),
            "bot_version" to bamValueOrNull(botVersion),
            "user" to bamValueOrNull(user),
            "query" to bamValueOrNull(query),
            "chat_history" to bamValueOrNull(chatHistory),
            "extra" to bamValueOrNull(extra),
            "stream" to bamValueOrNull(stream),
            "custom_variables" to bamValueOrNull(customVariables),
            "draft_mode" to bamValueOrNull(draftMode),
            "scene" to bamValueOrNull(scene),
            "content_type" to bamValueOrNull(contentType),
            "regen_message_id" to bamValueOrNull(regenMessageId),
            "local_message_id" to bamValueOrNull(localMessageId),
            "preset_bot" to bamValueOrNull(presetBot),
            "insert_history_message_list" to bamValueOrNull(insertHistoryMessageList),
            "device_id" to bamValueOrNull(deviceId),
            "space_id" to bamValueOrNull(spaceId),
            "mention_list" to bamValueOrNull(mentionList),
            "toolList" to bamValueOrNull(toolList),
            "commit_version" to bamValueOrNull(commitVersion),
            "sub_scene" to bamValueOrNull(subScene),
            "diff_mode_identifier" to bamValueOrNull(diffModeIdentifier)
        )
    }

    companion object {
        /**
         * A null input returns null rather than an empty request.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiChatRequest? {
            if (json == null) return null
            // A missing key makes the fields lookup yield null, and that null is handed to the
            // read helper for that property. Scene and diff-mode identifier receive the raw field
            // value and parse it themselves, rather than going through readObject like the list
            // elements.
            return DeveloperApiChatRequest(
                botId = readString(json.fields["bot_id"]),
                conversationId = readString(json.fields["conversation_id"]),
                botVersion = readString(json.fields["bot_version"]),
                user = readString(json.fields["user"]),
                query = readString(json.fields["query"]),
                chatHistory = readList(json.fields["chat_history"]) {
                    // For each chat_history element, readObject supplies the value that
                    // DeveloperApiChatMessage.fromJson turns into a message.
                    readObject(it) { value ->
                        DeveloperApiChatMessage.fromJson(
                            value
                        )
                    }
                },
                extra = readJsonObject(json.fields["extra"]),
                stream = readBoolean(json.fields["stream"]),
                customVariables = readJsonObject(json.fields["custom_variables"]),
                draftMode = readBoolean(json.fields["draft_mode"]),
                scene = DeveloperApiScene.fromJson(json.fields["scene"]),
                contentType = readString(json.fields["content_type"]),
                regenMessageId = readString(json.fields["regen_message_id"]),
                localMessageId = readString(json.fields["local_message_id"]),
                presetBot = readString(json.fields["preset_bot"]),
                insertHistoryMessageList = readList(json.fields["insert_history_message_list"]) {
                    // Each insert_history_message_list element is read as a string, matching the
                    // List<String> property.
                    readString(
                        it
                    )
                },
                deviceId = readString(json.fields["device_id"]),
                spaceId = readString(json.fields["space_id"]),
                mentionList = readList(json.fields["mention_list"]) {
                    // Each mention_list element goes through readObject and
                    // DeveloperApiMsgParticipantInfo.fromJson, in the same way as the chat
                    // history.
                    readObject(it) { value ->
                        DeveloperApiMsgParticipantInfo.fromJson(
                            value
                        )
                    }
                },
                toolList = readList(json.fields["toolList"]) {
                    // Tool entries are parsed under the same "toolList" key that toJson writes, so
                    // a serialized request keeps its tools when parsed back.
                    readObject(it) { value -> DeveloperApiTool.fromJson(value) }
                },
                commitVersion = readString(json.fields["commit_version"]),
                subScene = readString(json.fields["sub_scene"]),
                diffModeIdentifier = DeveloperApiDiffModeIdentifier.fromJson(json.fields["diff_mode_identifier"])
            )
        }
    }
}
