/*
 * Request to revoke one user's invite to a space, identified by two string ids stored under the
 * snake_case keys "space_id" and "invite_user_id".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundRevocateSpaceInviteRequest(
    public val spaceId: String? = null,
    public val inviteUserId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "invite_user_id" to bamValueOrNull(inviteUserId),
    )

    companion object {
        // Both ids are read independently and neither is required, so a missing key still yields
        // an instance and only a null object returns null; nothing here checks that either id is
        // present.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRevocateSpaceInviteRequest? = if (json == null) null else PlaygroundRevocateSpaceInviteRequest(
            spaceId = readString(json.fields["space_id"]),
            inviteUserId = readString(json.fields["invite_user_id"]),
        )
    }
}
