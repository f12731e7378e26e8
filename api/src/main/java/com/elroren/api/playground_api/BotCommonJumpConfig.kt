/*
 * Groups the jump settings: a backtrack mode, a recognition mode and an optional nested
 * independent-mode config. It serializes them to a BAM object and parses them back by delegating
 * each field to its own type's conversion.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BotCommonJumpConfig(
    val backtrack: BotCommonBacktrackMode? = null,
    val recognition: BotCommonRecognitionMode? = null,
    val independentConf: BotCommonIndependentModeConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "backtrack" to backtrack.bamValueOrNull(),
            "recognition" to recognition.bamValueOrNull(),
            "independent_conf" to independentConf.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object gives null. The backtrack and recognition fields pass the raw field
         * straight to their types' fromJson. The independent_conf field goes through readObject,
         * whose lambda hands the nested object to BotCommonIndependentModeConfig.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): BotCommonJumpConfig? {
            if (json == null) {
                return null
            }
            return BotCommonJumpConfig(
                backtrack = BotCommonBacktrackMode.fromJson(json.fields["backtrack"]),
                recognition = BotCommonRecognitionMode.fromJson(json.fields["recognition"]),
                independentConf = json.fields["independent_conf"].readObject { BotCommonIndependentModeConfig.fromJson(it) },
            )
        }
    }
}
