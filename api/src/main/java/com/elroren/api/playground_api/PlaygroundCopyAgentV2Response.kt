/*
 * Holds the reply to an agent copy, which is the copied agent, bot option data, a branch and a
 * same_with_online flag, and converts it to and from a BamValue object. Nested values are built by
 * their own types' fromJson methods.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class PlaygroundCopyAgentV2Response(
    val data: BotCommonAgent? = null,
    val botOptionData: PlaygroundBotOptionData? = null,
    val branch: PlaygroundBranch? = null,
    val sameWithOnline: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "bot_option_data" to botOptionData.bamValueOrNull(),
            "branch" to branch.bamValueOrNull(),
            "same_with_online" to sameWithOnline.bamValueOrNull()
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): PlaygroundCopyAgentV2Response? {
            if (value == null) {
                return null
            }
            return PlaygroundCopyAgentV2Response(
                data = value.fields["data"].readObject { BotCommonAgent.fromJson(it) },
                botOptionData = value.fields["bot_option_data"].readObject { PlaygroundBotOptionData.fromJson(it) },
                branch = PlaygroundBranch.fromJson(value.fields["branch"]),
                sameWithOnline = value.fields["same_with_online"].readBoolean()
            )
        }
    }
}
