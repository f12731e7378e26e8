/*
 * Carries the code and message returned for a batch invitation, converting them to and from a
 * BamValue object keyed code and msg.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// Response body from batch creating collaborator invitations
data class PermissionApiBatchCreateCollaboratorInvitationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        // Returns null only when the whole json is null; the fields are left to readDouble and
        // readString, and code is held as a Double.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiBatchCreateCollaboratorInvitationResponse? = if (json == null) null else PermissionApiBatchCreateCollaboratorInvitationResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        )
    }
}
