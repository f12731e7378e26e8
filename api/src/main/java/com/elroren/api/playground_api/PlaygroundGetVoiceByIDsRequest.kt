/*
 * Describes a lookup of voices by ID, with optional space, voice scene, business scene and emotion
 * settings, and maps it to and from a BamValue object. The two map fields are kept as raw BamValue
 * maps. The two scene fields are decoded by their own types' fromJson, which receives the bare
 * field value rather than an object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PlaygroundGetVoiceByIDsRequest(
    val voiceIdMap: Map<String, BamValue>? = null,
    val voiceType: PlaygroundVoiceScene? = null,
    val spaceId: String? = null,
    val emotionConfig: Map<String, BamValue>? = null,
    val voiceBizScene: PlaygroundVoiceBizScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice_id_map" to bamValueOrNull(voiceIdMap),
        "voice_type" to bamValueOrNull(voiceType),
        "space_id" to bamValueOrNull(spaceId),
        "emotion_config" to bamValueOrNull(emotionConfig),
        "voice_biz_scene" to bamValueOrNull(voiceBizScene),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVoiceByIDsRequest? {
            // Returns null for a null object instead of a request with every field unset.
            if (json == null) return null
            return PlaygroundGetVoiceByIDsRequest(
                voiceIdMap = readJsonObject(json.fields["voice_id_map"]),
                voiceType = PlaygroundVoiceScene.fromJson(json.fields["voice_type"]),
                spaceId = readString(json.fields["space_id"]),
                emotionConfig = readJsonObject(json.fields["emotion_config"]),
                voiceBizScene = PlaygroundVoiceBizScene.fromJson(json.fields["voice_biz_scene"]),
            )
        }
    }
}
