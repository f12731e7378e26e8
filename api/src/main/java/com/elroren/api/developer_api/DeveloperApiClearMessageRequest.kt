/*
 * Converts a clear-message request between the data class and a BamValue object keyed by
 * conversation_id, scene and bot_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiClearMessageRequest(
    val conversationId: String? = null,
    val scene: DeveloperApiScene? = null,
    val botId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamValueOrNull(conversationId),
        "scene" to bamValueOrNull(scene),
        "bot_id" to bamValueOrNull(botId)
    )

    companion object {
        // Returns null when value is null, and each absent key leaves its field null; scene is
        // passed as the raw field to DeveloperApiScene.fromJson rather than read with readString.
        fun fromJson(value: BamValue.ObjectValue?): DeveloperApiClearMessageRequest? = value?.let {
            DeveloperApiClearMessageRequest(
                conversationId = readString(it.fields["conversation_id"]),
                scene = DeveloperApiScene.fromJson(it.fields["scene"]),
                botId = readString(it.fields["bot_id"])
            )
        }
    }
}
