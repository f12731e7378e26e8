/*
 * Converts a request for a bot's last publish info, keyed by space, bot and bot mode, to and from
 * a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundBotLastPublishInfoRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val botMode: PlaygroundBotMode? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "bot_mode" to botMode.bamValueOrNull(),
    )

    companion object {
        // bot_mode is handed to PlaygroundBotMode.fromJson as the raw field value instead of going
        // through readObject, since that fromJson takes a BamValue directly; a null object returns
        // null before any field is read.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotLastPublishInfoRequest? {
            json ?: return null
            return PlaygroundBotLastPublishInfoRequest(
                spaceId = json.fields["space_id"].readString(),
                botId = json.fields["bot_id"].readString(),
                botMode = PlaygroundBotMode.fromJson(json.fields["bot_mode"]),
            )
        }
    }
}
