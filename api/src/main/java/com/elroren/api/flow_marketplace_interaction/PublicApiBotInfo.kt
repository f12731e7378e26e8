/*
 * Describes a bot by id, name, avatar URL and description and converts it to and from a BAM object
 * with snake_case keys. The id is a String in Kotlin but goes through the int64 helpers on both
 * paths, while the other three fields use the plain string helpers.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiBotInfo(
    val botId: String? = null,
    val botName: String? = null,
    val botAvatarUrl: String? = null,
    val botDescription: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamInt64NumberOrNull(botId),
        "bot_name" to bamValueOrNull(botName),
        "bot_avatar_url" to bamValueOrNull(botAvatarUrl),
        "bot_description" to bamValueOrNull(botDescription)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBotInfo? {
            // Returns null when no object is passed, rather than an empty PublicApiBotInfo.
            val o = json ?: return null
            return PublicApiBotInfo(
                botId = readInt64(o.fields["bot_id"]),
                botName = readString(o.fields["bot_name"]),
                botAvatarUrl = readString(o.fields["bot_avatar_url"]),
                botDescription = readString(o.fields["bot_description"])
            )
        }
    }
}
