/*
 * Models the invite landing reply: the shared project, the sharing user, the caller's relation to
 * the project, a status code and a message. fromJson builds the two info objects through
 * readObject callbacks into their own fromJson methods. The relation instead receives the raw
 * field directly. toJson writes all five keys back under the same names.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 响应
 * 属性:
 *    - projectInfo: 项目信息
 *    - shareUserInfo: 分享用户信息
 *    - myRelation: 我跟项目之间的关系的信息
 *    - code: 状态码
 *    - msg: 信息
 */
data class ProjectCollaboratorApplicationGetInviteLandingResponse(
    val projectInfo: ProjectCollaboratorApplicationCollaboratorApplyProjectInfo? = null,
    val shareUserInfo: ProjectCollaboratorApplicationCollaboratorApplyUserInfo? = null,
    val myRelation: ProjectCollaboratorApplicationProjectRelation? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Nested objects are passed to bamValueOrNull as they stand, next to the numeric code and the
     * message.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_info" to bamValueOrNull(projectInfo),
            "share_user_info" to bamValueOrNull(shareUserInfo),
            "my_relation" to bamValueOrNull(myRelation),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLandingResponse? {
            // Returns null for null input, so an absent reply parses to null instead of an empty
            // response.
            if (json == null) {
                return null
            }
            // The code field is read with readDouble, matching its Double type, so any check
            // against a status code compares Double values.
            return ProjectCollaboratorApplicationGetInviteLandingResponse(
                projectInfo = readObject(json.fields["project_info"]) { ProjectCollaboratorApplicationCollaboratorApplyProjectInfo.fromJson(it) },
                shareUserInfo = readObject(json.fields["share_user_info"]) { ProjectCollaboratorApplicationCollaboratorApplyUserInfo.fromJson(it) },
                myRelation = ProjectCollaboratorApplicationProjectRelation.fromJson(json.fields["my_relation"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
