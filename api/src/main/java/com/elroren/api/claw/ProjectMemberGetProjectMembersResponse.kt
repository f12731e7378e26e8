/*
 * Wraps the reply to a project-members request: a status code, a status message and the nested
 * member data. toJson and fromJson share the code, msg and data keys.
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
 * Get Project Members
 */
data class ProjectMemberGetProjectMembersResponse(
    /**
     * 状态码
     */
    val code: Double? = null,
    /**
     * 状态信息
     */
    val msg: String? = null,
    val `data`: ProjectMemberGetProjectMembersData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`)
    )

    companion object {
        // A null input yields null. The data field is read as an object and passed to
        // ProjectMemberGetProjectMembersData.fromJson, so the nested payload is parsed by that
        // class.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMemberGetProjectMembersResponse? =
            if (json == null) null else ProjectMemberGetProjectMembersResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        `data` = readObject(json.fields["data"]) { ProjectMemberGetProjectMembersData.fromJson(it) }
            )
    }
}
