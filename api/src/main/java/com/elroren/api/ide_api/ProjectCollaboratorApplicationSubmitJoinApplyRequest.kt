/*
 * Wraps the invite token sent when applying to join a project, and maps it to and from a BamValue
 * object under the snake_case key "invite_token".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 提交加入项目申请的请求 */
data class ProjectCollaboratorApplicationSubmitJoinApplyRequest(
    val inviteToken: String? = null
) : BamJsonSerializable {
    /**
     * The wire key differs from the property name, so renaming either side alone breaks the
     * mapping between toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "invite_token" to bamValueOrNull(inviteToken)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationSubmitJoinApplyRequest? {
            // Null input returns null instead of a request with a null token.
            if (json == null) return null
            return ProjectCollaboratorApplicationSubmitJoinApplyRequest(
                inviteToken = readString(json.fields["invite_token"])
            )
        }
    }
}
