/*
 * Holds a short-memory setting made of a context mode and a history round count. toJson writes it
 * under the keys context_mode and history_round, and fromJson reads the same keys back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BotCommonShortMemoryPolicy(
    val contextMode: BotCommonContextMode? = null,
    val historyRound: Double? = null,
) : BamJsonSerializable {
    /**
     * Both keys are passed to bamObject even when a property is null; bamValueOrNull decides how
     * that null is written.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "context_mode" to bamValueOrNull(contextMode),
        "history_round" to bamValueOrNull(historyRound),
    )

    companion object {
        // A null object gives null; any present object always builds a policy, even when both keys
        // are missing.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonShortMemoryPolicy? = json?.let {
            BotCommonShortMemoryPolicy(
                contextMode = BotCommonContextMode.fromJson(it.fields["context_mode"]),
                historyRound = it.fields["history_round"].readDouble(),
            )
        }
    }
}
