/*
 * Carries the four string parameters that identify one publish history entry to fetch: bot id,
 * space id, publish id and version. toJson writes them under the same snake_case keys that
 * fromJson reads, so a request survives a round trip. Every field is optional, so an instance with
 * none of them set can still be built and serialized.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundDraftBotPublishHistoryDetailRequest(
    val botId: String? = null,
    val spaceId: String? = null,
    val publishId: String? = null,
    val version: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "space_id" to bamValueOrNull(spaceId),
            "publish_id" to bamValueOrNull(publishId),
            "version" to bamValueOrNull(version)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotPublishHistoryDetailRequest? {
            // A missing object yields null instead of an empty request.
            if (json == null) return null
            return PlaygroundDraftBotPublishHistoryDetailRequest(
                botId = readString(json.fields["bot_id"]),
                spaceId = readString(json.fields["space_id"]),
                publishId = readString(json.fields["publish_id"]),
                version = readString(json.fields["version"])
            )
        }
    }
}
