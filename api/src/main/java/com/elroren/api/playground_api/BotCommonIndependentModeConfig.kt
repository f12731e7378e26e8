/*
 * Holds the optional settings of an independent recognition mode and converts them to and from a
 * BAM object keyed by snake_case names. toJson and fromJson use the same five keys, so a key
 * renamed in one place must also be renamed in the other or that value will not round-trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BotCommonIndependentModeConfig(
    val judgeTiming: BotCommonIndependentTiming? = null,
    val historyRound: Double? = null,
    val modelType: BotCommonIndependentRecognitionModelType? = null,
    val modelId: String? = null,
    val prompt: String? = null,
) : BamJsonSerializable {
    /**
     * Every key is written even when its property is null; the nullable value goes through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "judge_timing" to judgeTiming.bamValueOrNull(),
            "history_round" to historyRound.bamValueOrNull(),
            "model_type" to modelType.bamValueOrNull(),
            "model_id" to modelId.bamValueOrNull(),
            "prompt" to prompt.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise each field is read on its own, and either enum field
         * becomes null when its wire value matches no entry.
         */
        fun fromJson(json: BamValue.ObjectValue?): BotCommonIndependentModeConfig? {
            if (json == null) {
                return null
            }
            return BotCommonIndependentModeConfig(
                judgeTiming = BotCommonIndependentTiming.fromJson(json.fields["judge_timing"]),
                historyRound = json.fields["history_round"].readDouble(),
                modelType = BotCommonIndependentRecognitionModelType.fromJson(json.fields["model_type"]),
                modelId = json.fields["model_id"].readString(),
                prompt = json.fields["prompt"].readString(),
            )
        }
    }
}
