/*
 * Carries the invite token sent when asking to join. toJson and fromJson use the single wire key
 * "invite_token" for it.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationSubmitJoinApplyRequest(
    public val inviteToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("invite_token" to bamValueOrNull(inviteToken))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationSubmitJoinApplyRequest? {
            if (json == null) {
                return null
            }
            // Only "invite_token" is read, so any other keys in the object are ignored.
            return ProjectCollaboratorApplicationSubmitJoinApplyRequest(
                readString(json.fields["invite_token"])
            )
        }
    }
}
