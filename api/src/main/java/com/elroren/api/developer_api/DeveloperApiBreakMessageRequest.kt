/*
 * Carries a request to break off a message in a conversation. It names the conversation, the query
 * and answer messages, a broken position and a scene, and converts to and from a JSON object.
 * Every field is nullable, so toJson and fromJson can round-trip partial requests.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * brokenPos is a Double and is read with readDouble, so its wire value is handled as a number
 * rather than text.
 */
data class DeveloperApiBreakMessageRequest(
    val conversationId: String? = null,
    val queryMessageId: String? = null,
    val answerMessageId: String? = null,
    val brokenPos: Double? = null,
    val scene: DeveloperApiScene? = null,
) : BamJsonSerializable {
    /**
     * The scene is written through bamValueOrNull like the strings, and fromJson reads it back
     * through DeveloperApiScene.fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "conversation_id" to bamValueOrNull(this.conversationId),
            "query_message_id" to bamValueOrNull(this.queryMessageId),
            "answer_message_id" to bamValueOrNull(this.answerMessageId),
            "broken_pos" to bamValueOrNull(this.brokenPos),
            "scene" to bamValueOrNull(this.scene),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBreakMessageRequest? {
            // A null object gives no request at all. An object that is present but missing keys
            // gives a request whose fields are null.
            if (json == null) return null
            return DeveloperApiBreakMessageRequest(
                conversationId = readString(json.fields["conversation_id"]),
                queryMessageId = readString(json.fields["query_message_id"]),
                answerMessageId = readString(json.fields["answer_message_id"]),
                brokenPos = readDouble(json.fields["broken_pos"]),
                scene = DeveloperApiScene.fromJson(json.fields["scene"]),
            )
        }
    }
}
