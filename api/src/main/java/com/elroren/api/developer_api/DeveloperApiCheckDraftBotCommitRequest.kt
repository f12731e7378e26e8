/*
 * Holds the space, bot and commit version that identify a draft bot commit to check. It converts
 * them to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCheckDraftBotCommitRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val commitVersion: String? = null,
) : BamJsonSerializable {
    /**
     * These key strings must match the ones read in fromJson; otherwise a written value would not
     * be read back.
     */
    override fun toJson() : BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(this.spaceId),
        "bot_id" to bamValueOrNull(this.botId),
        "commit_version" to bamValueOrNull(this.commitVersion),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) : DeveloperApiCheckDraftBotCommitRequest? = json?.let { json_ ->
            DeveloperApiCheckDraftBotCommitRequest(
                spaceId = readString(json_.fields["space_id"]),
                botId = readString(json_.fields["bot_id"]),
                commitVersion = readString(json_.fields["commit_version"]),
            )
        }
    }

}
