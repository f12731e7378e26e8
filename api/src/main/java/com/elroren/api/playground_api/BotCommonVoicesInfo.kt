/*
 * Models a bot's voice settings and converts them to and from a BamValue object, tying each
 * property to one snake_case key that toJson writes and fromJson reads. Plain flags are read with
 * readBoolean and free-form maps with readJsonObject, while the two nested configs parse through
 * their own fromJson, so reading descends into BotCommonVideoCallConfig and
 * BotCommonVoiceprintRecognitionConfig. Every field is nullable and defaults to null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class BotCommonVoicesInfo(
    val muted: Boolean? = null,
    val i18nLangVoice: Map<String, BamValue>? = null,
    val autoplay: Boolean? = null,
    val autoplayVoice: Map<String, BamValue>? = null,
    val voiceCall: Boolean? = null,
    val defaultUserInputType: BotCommonDefaultUserInputType? = null,
    val i18nLangVoiceStr: Map<String, BamValue>? = null,
    val videoCallConfig: BotCommonVideoCallConfig? = null,
    val voiceprintRecognitionConfig: BotCommonVoiceprintRecognitionConfig? = null,
    val i18nLangVoiceParameterConfig: Map<String, BamValue>? = null,
) : BamJsonSerializable {

    /**
     * Each key here must match the one fromJson reads; renaming one side alone breaks round trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "muted" to bamValueOrNull(muted),
        "i18n_lang_voice" to bamValueOrNull(i18nLangVoice),
        "autoplay" to bamValueOrNull(autoplay),
        "autoplay_voice" to bamValueOrNull(autoplayVoice),
        "voice_call" to bamValueOrNull(voiceCall),
        "default_user_input_type" to bamValueOrNull(defaultUserInputType),
        "i18n_lang_voice_str" to bamValueOrNull(i18nLangVoiceStr),
        "video_call_config" to bamValueOrNull(videoCallConfig),
        "voiceprint_recognition_config" to bamValueOrNull(voiceprintRecognitionConfig),
        "i18n_lang_voice_parameter_config" to bamValueOrNull(i18nLangVoiceParameterConfig),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonVoicesInfo? {
            // A null object gives a null result, not an instance whose fields are all null.
            json ?: return null
            // The nested configs go through readObject with a lambda calling their fromJson,
            // whereas the raw default_user_input_type field is handed straight to
            // BotCommonDefaultUserInputType.fromJson.
            return BotCommonVoicesInfo(
                muted = readBoolean(json.fields["muted"]),
                i18nLangVoice = readJsonObject(json.fields["i18n_lang_voice"]),
                autoplay = readBoolean(json.fields["autoplay"]),
                autoplayVoice = readJsonObject(json.fields["autoplay_voice"]),
                voiceCall = readBoolean(json.fields["voice_call"]),
                defaultUserInputType = BotCommonDefaultUserInputType.fromJson(
                    json.fields["default_user_input_type"]
                ),
                i18nLangVoiceStr = readJsonObject(json.fields["i18n_lang_voice_str"]),
                videoCallConfig = readObject(json.fields["video_call_config"]) { BotCommonVideoCallConfig.fromJson(it) },
                voiceprintRecognitionConfig = readObject(json.fields["voiceprint_recognition_config"]) { BotCommonVoiceprintRecognitionConfig.fromJson(it) },
                i18nLangVoiceParameterConfig = readJsonObject(json.fields["i18n_lang_voice_parameter_config"]),
            )
        }
    }
}
