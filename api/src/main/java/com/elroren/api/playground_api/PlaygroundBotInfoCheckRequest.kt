/*
 * Converts a bot info check request to and from a BamValue object keyed by snake_case names.
 * toJson and the companion fromJson share the same three keys, so renaming a key on one side only
 * drops that field on a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundBotInfoCheckRequest(
    val botId: String? = null,
    val spaceId: String? = null,
    val botAuditInfo: PlaygroundBotAuditInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "bot_audit_info" to botAuditInfo.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotInfoCheckRequest? {
            // A null object yields a null request, not a request with every field null.
            json ?: return null
            return PlaygroundBotInfoCheckRequest(
                botId = json.fields["bot_id"].readString(),
                spaceId = json.fields["space_id"].readString(),
                botAuditInfo = json.fields["bot_audit_info"].readObject(PlaygroundBotAuditInfo.Companion::fromJson),
            )
        }
    }
}
