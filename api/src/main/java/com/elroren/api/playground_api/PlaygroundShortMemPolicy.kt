/*
 * Converts a short-memory policy, made of a context content type and a history round value, to and
 * from a BamValue object under the capitalised keys ContextContentType and HistoryRound.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PlaygroundShortMemPolicy(
    val contextContentType: PlaygroundContextContentType? = null,
    val historyRound: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ContextContentType" to bamValueOrNull(contextContentType),
        "HistoryRound" to bamValueOrNull(historyRound),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundShortMemPolicy? {
            if (json == null) return null
            // The raw field value, not an already cast object, is handed to
            // PlaygroundContextContentType.fromJson, which decides how to read it.
            return PlaygroundShortMemPolicy(
                contextContentType = PlaygroundContextContentType.fromJson(json.fields["ContextContentType"]),
                historyRound = readDouble(json.fields["HistoryRound"]),
            )
        }
    }
}
