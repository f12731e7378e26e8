/*
 * Holds the reply to agent creation: the created agent, the playground branch and a
 * same_with_online flag. These are read from and written to a BamValue object, with matching keys
 * in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class PlaygroundCreateAgentV2Response(
    val data: BotCommonAgent? = null,
    val branch: PlaygroundBranch? = null,
    val sameWithOnline: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "branch" to bamValueOrNull(branch),
        "same_with_online" to bamValueOrNull(sameWithOnline)
    )

    companion object {
        // Returns null for a null object. data is unwrapped by readObject before
        // BotCommonAgent.fromJson, whereas branch hands the raw field to
        // PlaygroundBranch.fromJson. Arguments are positional, in constructor order.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCreateAgentV2Response? {
            if (json == null) {
                return null
            }

            return PlaygroundCreateAgentV2Response(
                readObject(json.fields["data"]) { value -> BotCommonAgent.fromJson(value) },
                PlaygroundBranch.fromJson(json.fields["branch"]),
                readBoolean(json.fields["same_with_online"])
            )
        }
    }
}
