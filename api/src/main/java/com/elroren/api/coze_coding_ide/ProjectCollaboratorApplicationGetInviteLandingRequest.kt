/*
 * Wraps the invite token sent to fetch an invite landing page and serializes it as a one-field BAM
 * object under invite_token.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 请求
 * 属性:
 *    - inviteToken: 邀请token
 */
data class ProjectCollaboratorApplicationGetInviteLandingRequest(
    val inviteToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "invite_token" to bamValueOrNull(inviteToken)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLandingRequest? {
            // Null input returns null; otherwise the token is read by readString from
            // invite_token, the same key toJson writes.
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationGetInviteLandingRequest(
                inviteToken = readString(json.fields["invite_token"])
            )
        }
    }
}
