/*
 * Wraps the joined-project list reply as a status code, a message and a nested data object, and
 * converts it to and from a BamValue object. fromJson decodes the nested data through
 * ProjectInviteListInvitedProjectData.fromJson, which in turn decodes each item, so parsing one
 * response runs the whole chain of these classes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * ListInvitedProjectResponse
 *
 *
 * 已加入项目列表响应
 */
data class ProjectInviteListInvitedProjectResponse(
    val code: Double? = null,

    val msg: String? = null,

    val data: ProjectInviteListInvitedProjectData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListInvitedProjectResponse? {
            // A null input yields a null response; otherwise a response is built even when none of
            // the keys is present.
            if (json == null) return null
            return ProjectInviteListInvitedProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) {
                    ProjectInviteListInvitedProjectData.fromJson(
                        it
                    )
                }
            )
        }
    }
}
