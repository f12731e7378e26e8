/*
 * Maps a bot id and a commit version, both plain strings, between this request class and a
 * BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCheckBotAllModelPluginIdsRequest(
    val botId: String? = null,
    val commitVersion: String? = null,
) : BamJsonSerializable {
    /**
     * The snake_case keys bot_id and commit_version must match the names fromJson reads, or values
     * written here are not found on the way back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "commit_version" to bamValueOrNull(commitVersion),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCheckBotAllModelPluginIdsRequest? = json?.let {
            PlaygroundCheckBotAllModelPluginIdsRequest(
                botId = it.fields["bot_id"].readString(),
                commitVersion = it.fields["commit_version"].readString(),
            )
        }
    }
}
