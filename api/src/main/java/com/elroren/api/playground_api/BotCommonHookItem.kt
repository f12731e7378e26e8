/*
 * Describes one hook as a uri, a list of filter rule strings, a strong_dep flag and a timeout, and
 * converts it to and from a BamValue object under matching snake_case keys. timeoutMs is kept as a
 * String, yet unlike the other fields it is written with bamInt64NumberOrNull and read back with
 * readInt64.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Hook config
 */
data class BotCommonHookItem(
    val uri: String? = null,
    val filterRules: List<String>? = null,
    val strongDep: Boolean? = null,
    val timeoutMs: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "uri" to bamValueOrNull(uri),
            "filter_rules" to bamValueOrNull(filterRules),
            "strong_dep" to bamValueOrNull(strongDep),
            "timeout_ms" to bamInt64NumberOrNull(timeoutMs)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonHookItem? {
            // Null input gives null; BotCommonHookInfo.fromJson reaches this for each list element
            // through readObject.
            if (json == null) return null
            return BotCommonHookItem(
                uri = readString(json.fields["uri"]),
                filterRules = readList(json.fields["filter_rules"]) { v -> readString(v) },
                strongDep = readBoolean(json.fields["strong_dep"]),
                timeoutMs = readInt64(json.fields["timeout_ms"])
            )
        }
    }
}
