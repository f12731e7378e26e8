/*
 * Models a paged request for one conversation's details, naming the bot, its version or draft
 * state, the scene, a cursor, a count and a load direction, and maps it to and from a BamValue
 * object. toJson writes each property under a snake_case key, and fromJson reads the same keys
 * back, so both key lists must stay in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a request can carry any subset of them.
 */
data class DeveloperApiGetConversationDetailRequest(
    val botId: String? = null,
    val draftMode: Boolean? = null,
    val botVersion: String? = null,
    val presetBot: String? = null,
    val scene: DeveloperApiScene? = null,
    val conversationId: String? = null,
    val cursor: String? = null,
    val count: Double? = null,
    val loadDirection: DeveloperApiLoadDirection? = null,
) : BamJsonSerializable {
    /**
     * The count property is a Double, so a count of 20 is held as 20.0.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "draft_mode" to bamValueOrNull(draftMode),
            "bot_version" to bamValueOrNull(botVersion),
            "preset_bot" to bamValueOrNull(presetBot),
            "scene" to bamValueOrNull(scene),
            "conversation_id" to bamValueOrNull(conversationId),
            "cursor" to bamValueOrNull(cursor),
            "count" to bamValueOrNull(count),
            "load_direction" to bamValueOrNull(loadDirection),
        )

    companion object {
        // A null object yields null; otherwise each map lookup, which is null for an absent key,
        // goes to the matching reader or nested fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationDetailRequest? {
            if (json == null) return null
            return DeveloperApiGetConversationDetailRequest(
                botId = readString(json.fields["bot_id"]),
                draftMode = readBoolean(json.fields["draft_mode"]),
                botVersion = readString(json.fields["bot_version"]),
                presetBot = readString(json.fields["preset_bot"]),
                scene = DeveloperApiScene.fromJson(json.fields["scene"]),
                conversationId = readString(json.fields["conversation_id"]),
                cursor = readString(json.fields["cursor"]),
                count = readDouble(json.fields["count"]),
                loadDirection = DeveloperApiLoadDirection.fromJson(json.fields["load_direction"]),
            )
        }
    }
}
