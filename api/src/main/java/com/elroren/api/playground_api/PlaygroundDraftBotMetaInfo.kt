/*
 * Maps a bot's id, space id, name and icon URL to and from a Bam object keyed by snake_case field
 * names. toJson and fromJson use the same four keys, so a value written by one is read back by the
 * other. Renaming a key on only one side would stop that field from round-tripping.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundDraftBotMetaInfo(
    val botId: String? = null,
    val spaceId: String? = null,
    val botName: String? = null,
    val iconUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "space_id" to bamValueOrNull(spaceId),
            "bot_name" to bamValueOrNull(botName),
            "icon_url" to bamValueOrNull(iconUrl)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotMetaInfo? {
            // A null object gives a null result, not an instance with every field unset.
            if (json == null) return null
            return PlaygroundDraftBotMetaInfo(
                botId = readString(json.fields["bot_id"]),
                spaceId = readString(json.fields["space_id"]),
                botName = readString(json.fields["bot_name"]),
                iconUrl = readString(json.fields["icon_url"])
            )
        }
    }
}
