/*
 * Wraps the invite token that is sent when looking up an invite landing, and converts it to and
 * from a BamValue object under the key invite_token.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetInviteLandingRequest(
    /** 邀请令牌 */
    val inviteToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "invite_token" to bamValueOrNull(
                inviteToken
            )
        )

    companion object {
        // Returns null only when the whole object is null; a missing invite_token key still yields
        // a request, built from readString of a null field.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLandingRequest? =
            json?.let { value ->
                ProjectCollaboratorApplicationGetInviteLandingRequest(
                    inviteToken = value.fields["invite_token"].readString()
                )
            }
    }
}
