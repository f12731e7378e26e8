/*
 * Holds the reply to accepting a collaborator invitation, which is a numeric code plus a message,
 * and converts it to and from the JSON object model.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiAcceptCollaboratorInvitationResponse (
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiAcceptCollaboratorInvitationResponse? {
            if (json == null) return null
            // code is kept as a Double, so an integer status such as 0 becomes 0.0 and should be
            // compared numerically rather than as text.
            return PermissionApiAcceptCollaboratorInvitationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
