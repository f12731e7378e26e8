/*
 * Maps a request that records whether a join invitation was joined, for one enterprise, to and
 * from a BamValue object. toJson writes three snake_case keys and fromJson reads the same keys
 * back, the flag through readBoolean and the two ids through readString.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class UpdateJoinInvitationRequest2(
    val enterpriseId: String? = null,
    val joinInvitationId: String? = null,
    val joined: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "enterprise_id" to enterpriseId.bamValueOrNull(),
            "join_invitation_id" to joinInvitationId.bamValueOrNull(),
            "joined" to joined.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateJoinInvitationRequest2? {
            if (json == null) {
                return null
            }
            return UpdateJoinInvitationRequest2(
                enterpriseId = json.fields["enterprise_id"].readString(),
                joinInvitationId = json.fields["join_invitation_id"].readString(),
                joined = json.fields["joined"].readBoolean()
            )
        }
    }
}
