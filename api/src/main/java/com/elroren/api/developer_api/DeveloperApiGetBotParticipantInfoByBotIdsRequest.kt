/*
 * Asks for participant info for a list of bot ids, converted to and from a BamValue object under
 * bot_ids.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetBotParticipantInfoByBotIdsRequest(
    val botIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_ids" to bamValueOrNull(botIds),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotParticipantInfoByBotIdsRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetBotParticipantInfoByBotIdsRequest(
                readList(json.fields["bot_ids"]) { readString(it) },
            )
        }
    }
}
