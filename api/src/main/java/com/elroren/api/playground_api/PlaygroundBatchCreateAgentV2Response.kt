/*
 * Holds the result of a batch agent creation: the created agents, a branch and a same_with_online
 * flag. These are converted to and from a BamValue object tree under the keys data, branch and
 * same_with_online.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundBatchCreateAgentV2Response(
    val data: List<BotCommonAgent>? = null,
    val branch: PlaygroundBranch? = null,
    val sameWithOnline: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; data is parsed element by element with
         * BotCommonAgent.fromJson, while the raw branch field goes straight to
         * PlaygroundBranch.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBatchCreateAgentV2Response? {
            if (json == null) return null
            return PlaygroundBatchCreateAgentV2Response(
                data = json.fields["data"].readList { it.readObject(BotCommonAgent::fromJson) },
                branch = PlaygroundBranch.fromJson(json.fields["branch"]),
                sameWithOnline = json.fields["same_with_online"].readBoolean()
            )
        }
    }

    /**
     * Writes the same three keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "branch" to branch.bamValueOrNull(),
        "same_with_online" to sameWithOnline.bamValueOrNull()
    )
}
