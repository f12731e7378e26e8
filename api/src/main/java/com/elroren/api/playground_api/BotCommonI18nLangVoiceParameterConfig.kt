/*
 * Pairs a video id with an optional emotion config for a voice and converts both to and from a
 * BamValue object under the keys video_id and emotion_config.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The parameters of the voice
 */
data class BotCommonI18nLangVoiceParameterConfig(
    val videoId: String? = null,
    val emotionConfig: BotCommonEmotionConfig? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "video_id" to bamValueOrNull(videoId),
            "emotion_config" to bamValueOrNull(emotionConfig)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonI18nLangVoiceParameterConfig? {
            if (json == null) return null
            // emotion_config is decoded by handing its object to BotCommonEmotionConfig.fromJson
            // through readObject, while toJson passes the whole config to bamValueOrNull.
            return BotCommonI18nLangVoiceParameterConfig(
                videoId = readString(json.fields["video_id"]),
                emotionConfig = readObject(json.fields["emotion_config"]) { v -> BotCommonEmotionConfig.fromJson(v) }
            )
        }
    }
}
