/*
 * Carries the member entries of a batch create-team-member task and converts them to and from a
 * BamValue object under the key members.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PassportApiGetBatchCreateTeamMemberTaskData(
    val members: kotlin.collections.List<PassportApiBatchCreateTeamMemberTaskData>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "members" to bamValueOrNull(members),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiGetBatchCreateTeamMemberTaskData? {
            if (json == null) {
                return null
            }

            return PassportApiGetBatchCreateTeamMemberTaskData(
                members = readList(json.fields["members"]) { it.let {
            readObject(it) { PassportApiBatchCreateTeamMemberTaskData.fromJson(it) }
        } },
            )
        }
    }
}
