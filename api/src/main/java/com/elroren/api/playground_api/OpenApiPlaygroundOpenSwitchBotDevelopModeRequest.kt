/*
 * Holds the bot id and collaboration mode for a request that switches a bot's develop mode. The
 * values are mapped to and from a BamValue object under the keys bot_id and collaboration_mode.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSwitchBotDevelopModeRequest(
    val botId: String? = null,
    val collaborationMode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "collaboration_mode" to collaborationMode.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSwitchBotDevelopModeRequest? {
            // A null input yields null; otherwise both fields are read, and an absent key passes
            // null to readString.
            if (json == null) return null
            return OpenApiPlaygroundOpenSwitchBotDevelopModeRequest(
                botId = readString(json.fields["bot_id"]),
                collaborationMode = readString(json.fields["collaboration_mode"]),
            )
        }
    }
}
