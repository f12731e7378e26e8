/*
 * Holds the fields of a playground room-creation request and converts them to and from a BamValue
 * object tree, storing each camelCase property under a snake_case key. toJson and fromJson use the
 * same five keys, so a request written by one can be read back by the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundCreateRoomRequest(
    val botId: String? = null,
    val conversationId: String? = null,
    val scene: PlaygroundScene? = null,
    val voiceId: String? = null,
    val videoConfig: PlaygroundVideoConfig? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "conversation_id" to bamValueOrNull(conversationId),
        "scene" to bamValueOrNull(scene),
        "voice_id" to bamValueOrNull(voiceId),
        "video_config" to bamValueOrNull(videoConfig),
    )

    companion object {
        // A null json gives null. The scene field's raw value goes straight to
        // PlaygroundScene.fromJson, while video_config passes through readObject first.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { PlaygroundCreateRoomRequest(
            botId = readString(it.fields["bot_id"]),
            conversationId = readString(it.fields["conversation_id"]),
            scene = PlaygroundScene.fromJson(it.fields["scene"]),
            voiceId = readString(it.fields["voice_id"]),
            videoConfig = readObject(it.fields["video_config"]) { obj -> PlaygroundVideoConfig.fromJson(obj) },
        ) }
    }
}
