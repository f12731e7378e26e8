/*
 * Pairs a video id with an optional emotion config as a per-language voice setting, and serialises
 * both to a wire object and parses them back. Parsing of the nested emotion_config object is
 * handed to BotCommonEmotionConfig's own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** 多语言语气配置 */
data class BotCommonI18nLangVoiceParameterConfig(
    val videoId: String? = null,
    val emotionConfig: BotCommonEmotionConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "video_id" to bamValueOrNull(this.videoId),
            "emotion_config" to bamValueOrNull(this.emotionConfig),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonI18nLangVoiceParameterConfig? = json?.let {
            BotCommonI18nLangVoiceParameterConfig(
                videoId = readString(it.fields["video_id"]),
                emotionConfig = readObject(it.fields["emotion_config"], BotCommonEmotionConfig.Companion::fromJson),
            )
        }
    }
}
