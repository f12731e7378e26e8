/*
 * Maps a bot's short-memory policy, a context mode and a numeric history round, to and from a
 * BamValue object keyed by "context_mode" and "history_round". toJson and fromJson must keep the
 * same keys, or a written policy will not read back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class BotCommonShortMemoryPolicy(
    val contextMode: BotCommonContextMode? = null,
    val historyRound: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "context_mode" to bamValueOrNull(contextMode),
        "history_round" to bamValueOrNull(historyRound),
    )

    public companion object {
        // A null object gives null rather than an empty policy. Otherwise each field is decoded on
        // its own by its reader.
        public fun fromJson(json: BamValue.ObjectValue?): BotCommonShortMemoryPolicy? {
            if (json == null) {
                return null
            }
            return BotCommonShortMemoryPolicy(
                contextMode = BotCommonContextMode.fromJson(json.fields["context_mode"]),
                historyRound = readDouble(json.fields["history_round"]),
            )
        }
    }
}
