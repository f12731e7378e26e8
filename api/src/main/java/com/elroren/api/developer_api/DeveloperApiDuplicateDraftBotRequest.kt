/*
 * Holds the input for copying a bot, a space ID and a bot ID, serialized under space_id and
 * bot_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 复制Bot 入参 */
data class DeveloperApiDuplicateDraftBotRequest(
    val spaceId: String? = null,
    val botId: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateDraftBotRequest? {
            if (json == null) return null
            // Arguments are positional, so the reads must follow constructor order: spaceId, then
            // botId.
            return DeveloperApiDuplicateDraftBotRequest(
                json.fields["space_id"].readString(),
                json.fields["bot_id"].readString()
            )
        }
    }
}
