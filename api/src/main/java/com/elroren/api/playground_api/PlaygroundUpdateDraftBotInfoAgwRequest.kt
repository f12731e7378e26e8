/*
 * Request body for updating draft bot info. It holds the bot info to apply and a base commit
 * version string, mapped to and from bot_info and base_commit_version.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundUpdateDraftBotInfoAgwRequest(
    val botInfo: BotCommonBotInfoForUpdate? = null,
    val baseCommitVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_info" to bamValueOrNull(botInfo),
        "base_commit_version" to bamValueOrNull(baseCommitVersion),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateDraftBotInfoAgwRequest? {
            if (json == null) return null
            // readObject hands the nested object to BotCommonBotInfoForUpdate.fromJson, so that
            // type parses its own fields.
            return PlaygroundUpdateDraftBotInfoAgwRequest(
                botInfo = json.fields["bot_info"].readObject { BotCommonBotInfoForUpdate.fromJson(it) },
                baseCommitVersion = json.fields["base_commit_version"].readString(),
            )
        }
    }
}
