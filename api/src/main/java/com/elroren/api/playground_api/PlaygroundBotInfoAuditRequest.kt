/*
 * Builds the request body for auditing a bot's info, pairing bot and space ids with an audit
 * payload and a bot mode. toJson and the companion fromJson use the same four snake_case keys, so
 * renaming a key means changing both places.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundBotInfoAuditRequest(
    val botId: String? = null,
    val botAuditInfo: PlaygroundBotAuditInfo? = null,
    val spaceId: String? = null,
    val botMode: BotCommonBotMode? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "bot_audit_info" to bamValueOrNull(botAuditInfo),
        "space_id" to bamValueOrNull(spaceId),
        "bot_mode" to bamValueOrNull(botMode),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotInfoAuditRequest? {
            json ?: return null
            return PlaygroundBotInfoAuditRequest(
                botId = readString(json.fields["bot_id"]),
                botAuditInfo = readObject(json.fields["bot_audit_info"]) { PlaygroundBotAuditInfo.fromJson(it) },
                spaceId = readString(json.fields["space_id"]),
                botMode = BotCommonBotMode.fromJson(json.fields["bot_mode"]),
            )
        }
    }
}
