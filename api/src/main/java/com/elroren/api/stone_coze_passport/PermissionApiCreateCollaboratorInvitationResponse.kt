/*
 * Carries the code and msg of a single invitation result; toJson and fromJson mirror each other
 * over the same two keys, as in the batch response.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// Response body from creating a collaborator invitation
data class PermissionApiCreateCollaboratorInvitationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        // Only a null json yields null; code is read as a Double rather than an integer type.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiCreateCollaboratorInvitationResponse? = if (json == null) null else PermissionApiCreateCollaboratorInvitationResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        )
    }
}
