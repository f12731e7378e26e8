/*
 * Holds an optional list of team member records and an enterprise id, converting both to and from
 * a BamValue object under the members and enterprise_id keys.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PassportApiBatchCreateTeamMemberRequest(
    val members: List<PassportApiTeamMemberInfo>? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "members" to bamValueOrNull(members),
            "enterprise_id" to bamValueOrNull(enterpriseId),
        )
    }

    companion object {
        /**
         * members is decoded in two layers. readList walks the array, and for each item readObject
         * unwraps the object before PassportApiTeamMemberInfo.fromJson builds the member.
         */
        fun fromJson(json: BamValue.ObjectValue?): PassportApiBatchCreateTeamMemberRequest? = json?.let {
            PassportApiBatchCreateTeamMemberRequest(
                members = readList(it.fields["members"]) { item -> readObject(item) { v -> PassportApiTeamMemberInfo.fromJson(v) } },
                enterpriseId = readString(it.fields["enterprise_id"]),
            )
        }
    }
}
