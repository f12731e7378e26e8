/*
 * Holds the bot id, space id and nested display info of a draft-bot display update, and converts
 * it to and from a BamValue object. toJson and fromJson use the same three snake_case keys:
 * bot_id, display_info and space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiUpdateDraftBotDisplayInfoRequest(
    val botId: String? = null,
    val displayInfo: DeveloperApiDraftBotDisplayInfoData? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * All three keys are always listed. What a null property turns into is left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "display_info" to bamValueOrNull(displayInfo),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateDraftBotDisplayInfoRequest? {
            // A null input gives a null result rather than a request with every field null.
            if (json == null) return null
            return DeveloperApiUpdateDraftBotDisplayInfoRequest(
                botId = readString(json.fields["bot_id"]),
                displayInfo = readObject(json.fields["display_info"]) { DeveloperApiDraftBotDisplayInfoData.fromJson(it) },
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
