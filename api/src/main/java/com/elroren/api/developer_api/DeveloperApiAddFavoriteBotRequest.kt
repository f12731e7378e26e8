/*
 * Request pairing a bot id with a DeveloperApiFavStatus, converted to and from a JSON object under
 * bot_id and fav_status.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiAddFavoriteBotRequest(
    val botId: String? = null,
    val favStatus: DeveloperApiFavStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "fav_status" to bamValueOrNull(favStatus),
    )

    companion object {
        // favStatus gets the raw field value, which DeveloperApiFavStatus.fromJson decodes, rather
        // than going through readString or readObject.
        fun fromJson(json: ObjectValue?): DeveloperApiAddFavoriteBotRequest? {
            if (json == null) return null
            return DeveloperApiAddFavoriteBotRequest(
                botId = readString(json.fields["bot_id"]),
                favStatus = DeveloperApiFavStatus.fromJson(json.fields["fav_status"]),
            )
        }
    }
}
