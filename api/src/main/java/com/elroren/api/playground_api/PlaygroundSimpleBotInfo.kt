/*
 * Converts a bot summary between this Kotlin type and a BamValue object with snake_case keys.
 * toJson hands every field, including the nested bot mode and model detail, to bamValueOrNull.
 * fromJson reads the plain fields with readString and delegates the two nested types to their own
 * fromJson functions. The key strings used in both directions must match for a value to survive a
 * round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All ten fields default to null, so a partly filled summary can be built with named arguments.
 */
data class PlaygroundSimpleBotInfo(
    val botId: String? = null,
    val version: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val creatorId: String? = null,
    val publishTime: String? = null,
    val botMode: BotCommonBotMode? = null,
    val modelInfo: PlaygroundModelDetail? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "version" to bamValueOrNull(version),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "creator_id" to bamValueOrNull(creatorId),
        "publish_time" to bamValueOrNull(publishTime),
        "bot_mode" to bamValueOrNull(botMode),
        "model_info" to bamValueOrNull(modelInfo),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSimpleBotInfo? {
            if (json == null) return null
            // bot_mode goes to BotCommonBotMode.fromJson as the raw field. model_info is first
            // passed through readObject, whose lambda hands the value to
            // PlaygroundModelDetail.fromJson.
            return PlaygroundSimpleBotInfo(
                botId = readString(json.fields["bot_id"]),
                version = readString(json.fields["version"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                creatorId = readString(json.fields["creator_id"]),
                publishTime = readString(json.fields["publish_time"]),
                botMode = BotCommonBotMode.fromJson(json.fields["bot_mode"]),
                modelInfo = readObject(json.fields["model_info"]) { value ->
                    PlaygroundModelDetail.fromJson(value)
                },
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
