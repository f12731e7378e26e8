/*
 * Request naming a draft bot, with an optional version and commit version, serialized as a
 * BamValue object with snake_case keys. All three fields are plain strings written with
 * bamValueOrNull and read with readString.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetDraftBotInfoAgwRequest(
    val botId: String? = null,
    val version: String? = null,
    val commitVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "version" to bamValueOrNull(version),
        "commit_version" to bamValueOrNull(commitVersion),
    )

    companion object {
        // Returns null only when the object itself is null; a missing key reaches readString as a
        // null field instead of failing the whole decode.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetDraftBotInfoAgwRequest? = json?.let {
            PlaygroundGetDraftBotInfoAgwRequest(
                botId = readString(json.fields["bot_id"]),
                version = readString(json.fields["version"]),
                commitVersion = readString(json.fields["commit_version"]),
            )
        }
    }
}
