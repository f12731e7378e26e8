/*
 * Holds the result of packing a skill, which is the new commit id plus a code and a message, each
 * optional, and maps it to and from a BamValue object using matching snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SkillPackSkillResponse(
    val newCommitId: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_commit_id" to bamValueOrNull(newCommitId),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillPackSkillResponse? {
            if (json == null) return null
            return SkillPackSkillResponse(
                newCommitId = readString(json.fields["new_commit_id"]),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
