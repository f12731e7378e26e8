/*
 * Holds the code and msg returned for a rejected collaborator invitation, and converts them to and
 * from a BamValue object under the same two keys.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiRejectCollaboratorInvitationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // A null json gives null; otherwise both properties are read, with code going through
        // readDouble to fit its Double type.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiRejectCollaboratorInvitationResponse? =
            json?.let {
                PermissionApiRejectCollaboratorInvitationResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
