/*
 * Holds a version string and its bot id, and converts the pair to and from a BamValue object under
 * the keys version and bot_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Bot版本和对应ID的结构体。
 */
data class PlaygroundBotVersionPair(
    val version: String? = null,

    val botId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version" to bamValueOrNull(version),
        "bot_id" to bamValueOrNull(botId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotVersionPair? {
            // A null input gives null, so callers must handle a missing pair.
            json ?: return null
            return PlaygroundBotVersionPair(
                version = json.fields["version"].readString(),
                botId = json.fields["bot_id"].readString(),
            )
        }
    }
}
