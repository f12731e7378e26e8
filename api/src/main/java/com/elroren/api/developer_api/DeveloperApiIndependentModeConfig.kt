/*
 * Holds the optional settings for an independent mode: judge timing, history round, recognition
 * model type, model id and prompt. It converts them to and from a BamValue object with snake_case
 * keys. toJson and fromJson use the same five keys, so a config written by one can be read back by
 * the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiIndependentModeConfig(
    val judgeTiming: DeveloperApiIndependentTiming? = null,
    val historyRound: Double? = null,
    val modelType: DeveloperApiIndependentRecognitionModelType? = null,
    val modelId: String? = null,
    val prompt: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "judge_timing" to bamValueOrNull(judgeTiming),
        "history_round" to bamValueOrNull(historyRound),
        "model_type" to bamValueOrNull(modelType),
        "model_id" to bamValueOrNull(modelId),
        "prompt" to bamValueOrNull(prompt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIndependentModeConfig? {
            // A null object gives a null config, not a config with every field null.
            if (json == null) return null
            // A missing key gives a null from json.fields. Each reader then decides that field's
            // value, and an enum value that matches no constant becomes null through that enum's
            // fromJson.
            return DeveloperApiIndependentModeConfig(
                judgeTiming = DeveloperApiIndependentTiming.fromJson(json.fields["judge_timing"]),
                historyRound = readDouble(json.fields["history_round"]),
                modelType = DeveloperApiIndependentRecognitionModelType.fromJson(json.fields["model_type"]),
                modelId = readString(json.fields["model_id"]),
                prompt = readString(json.fields["prompt"])
            )
        }
    }
}
