/*
 * Holds a bot's voiceprint recognition settings as three optional fields and converts them to and
 * from a BamValue object keyed by the snake_case forms of the property names; toJson and fromJson
 * use the same three keys, so one reads back what the other writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class BotCommonVoiceprintRecognitionConfig(
    val closeVoicePrintRecognition: Boolean? = null,
    val hitThreshold: Double? = null,
    val useHistoryIfEmpty: Boolean? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "close_voice_print_recognition" to bamValueOrNull(closeVoicePrintRecognition),
        "hit_threshold" to bamValueOrNull(hitThreshold),
        "use_history_if_empty" to bamValueOrNull(useHistoryIfEmpty),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonVoiceprintRecognitionConfig? {
            // A null object yields a null config, not one with all fields null.
            json ?: return null
            return BotCommonVoiceprintRecognitionConfig(
                closeVoicePrintRecognition = readBoolean(json.fields["close_voice_print_recognition"]),
                hitThreshold = readDouble(json.fields["hit_threshold"]),
                useHistoryIfEmpty = readBoolean(json.fields["use_history_if_empty"]),
            )
        }
    }
}
