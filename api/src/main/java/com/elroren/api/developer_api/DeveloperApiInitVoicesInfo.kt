/*
 * Holds the voice-related settings of a developer API init payload and converts them to and from a
 * BamValue object. Each of the seven properties maps to one snake_case key, and toJson and
 * fromJson use the same key for it, so renaming a key on only one side breaks the round trip.
 * Nested configs are built through their own types' fromJson, while the two i18n maps stay as raw
 * BamValue maps.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

/**
 * Every property defaults to null, so an instance can be built from any subset of the fields.
 */
data class DeveloperApiInitVoicesInfo(
    val defaultUserInputType: BotCommonDefaultUserInputType? = null,
    val i18nLangVoice: Map<String, BamValue>? = null,
    val autoplay: Boolean? = null,
    val closeVoiceCall: Boolean? = null,
    val videoCallConfig: BotCommonVideoCallConfig? = null,
    val voiceprintRecognitionConfig: BotCommonVoiceprintRecognitionConfig? = null,
    val i18nlangVoiceParameterConfig: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "default_user_input_type" to bamValueOrNull(defaultUserInputType),
        "i18n_lang_voice" to bamValueOrNull(i18nLangVoice),
        "autoplay" to bamValueOrNull(autoplay),
        "close_voice_call" to bamValueOrNull(closeVoiceCall),
        "video_call_config" to bamValueOrNull(videoCallConfig),
        "voiceprint_recognition_config" to bamValueOrNull(voiceprintRecognitionConfig),
        "i18nlang_voice_parameter_config" to bamValueOrNull(i18nlangVoiceParameterConfig),
    )

    companion object {
        // Returns null only for a null object, and otherwise always builds an instance. The input
        // type value goes straight to its own fromJson, whereas the two config objects pass
        // through readObject first.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInitVoicesInfo? = json?.let {
            DeveloperApiInitVoicesInfo(
                defaultUserInputType = BotCommonDefaultUserInputType.fromJson(it.fields["default_user_input_type"]),
                i18nLangVoice = readJsonObject(it.fields["i18n_lang_voice"]),
                autoplay = readBoolean(it.fields["autoplay"]),
                closeVoiceCall = readBoolean(it.fields["close_voice_call"]),
                videoCallConfig = readObject(it.fields["video_call_config"]) { value -> BotCommonVideoCallConfig.fromJson(value) },
                voiceprintRecognitionConfig = readObject(it.fields["voiceprint_recognition_config"]) { value -> BotCommonVoiceprintRecognitionConfig.fromJson(value) },
                i18nlangVoiceParameterConfig = readJsonObject(it.fields["i18nlang_voice_parameter_config"]),
            )
        }
    }
}
