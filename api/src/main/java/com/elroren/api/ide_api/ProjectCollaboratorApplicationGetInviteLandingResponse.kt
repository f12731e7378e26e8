/*
 * Models the reply to an invite landing lookup: project info, the inviting user, the caller's
 * relation to the project, and a numeric code with a message. toJson writes each property under
 * its snake_case key, and fromJson reads the same five keys back. fromJson passes the three nested
 * values to their own types' fromJson methods.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetInviteLandingResponse(
    /** 项目信息 */
    val projectInfo: ProjectCollaboratorApplicationCollaboratorApplyProjectInfo? = null,
    /** 邀请者用户信息 */
    val shareUserInfo: ProjectCollaboratorApplicationCollaboratorApplyUserInfo? = null,
    /** 当前登录用户对该项目的关系 */
    val myRelation: ProjectCollaboratorApplicationProjectRelation? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_info" to bamValueOrNull(
                projectInfo
            ),
            "share_user_info" to bamValueOrNull(
                shareUserInfo
            ),
            "my_relation" to bamValueOrNull(
                myRelation
            ),
            "code" to bamValueOrNull(
                code
            ),
            "msg" to bamValueOrNull(
                msg
            )
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLandingResponse? =
            json?.let { value ->
                ProjectCollaboratorApplicationGetInviteLandingResponse(
                    projectInfo = value.fields["project_info"].readObject {
                        ProjectCollaboratorApplicationCollaboratorApplyProjectInfo.fromJson(
                            it
                        )
                    },
                    shareUserInfo = value.fields["share_user_info"].readObject {
                        ProjectCollaboratorApplicationCollaboratorApplyUserInfo.fromJson(
                            it
                        )
                    },
                    myRelation = ProjectCollaboratorApplicationProjectRelation.fromJson(
                        value.fields["my_relation"]
                    ),
                    code = value.fields["code"].readDouble(),
                    msg = value.fields["msg"].readString()
                )
            }
    }
}
