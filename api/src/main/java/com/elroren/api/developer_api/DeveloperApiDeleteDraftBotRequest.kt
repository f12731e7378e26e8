/*
 * Maps a draft-bot delete request between this data class and a BamValue object. toJson and
 * fromJson share the space_id and bot_id keys, so renaming a key on one side alone breaks the
 * round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteDraftBotRequest(
    val spaceId: String? = null,
    val botId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteDraftBotRequest? {
            // A null object yields a null request, not a request whose fields are all null.
            if (json == null) {
                return null
            }
            return DeveloperApiDeleteDraftBotRequest(
                readString(json.fields["space_id"]),
                readString(json.fields["bot_id"])
            )
        }
    }
}
