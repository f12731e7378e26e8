/*
 * Converts the reply to a batch agent-creation call, which carries a list of agent info, a branch,
 * an online-match flag, and a code and message pair, to and from a BamValue object. fromJson
 * decodes each key, and toJson writes the same five keys back, so both must change together.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundBatchCreateAgentResponse(
    val data: List<PlaygroundAgentInfoApi>? = null,
    val branch: PlaygroundBranch? = null,
    val sameWithOnline: Boolean? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBatchCreateAgentResponse? {
            if (json == null) return null
            return PlaygroundBatchCreateAgentResponse(
                data = readList(json.fields["data"]) { item -> readObject(item) { PlaygroundAgentInfoApi.fromJson(it) } },
                branch = PlaygroundBranch.fromJson(json.fields["branch"]),
                sameWithOnline = readBoolean(json.fields["same_with_online"]),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "branch" to bamValueOrNull(branch),
            "same_with_online" to bamValueOrNull(sameWithOnline),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}
