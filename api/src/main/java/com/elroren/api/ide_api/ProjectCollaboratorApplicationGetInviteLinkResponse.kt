/*
 * Holds an invite URL with a numeric code and a message, and converts it to and from a BamValue
 * object. toJson and fromJson share the same three keys, so a value written by one reads back
 * through the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetInviteLinkResponse(
    val inviteUrl: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "invite_url" to inviteUrl.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLinkResponse? {
            // A null input yields a null result rather than an object with all fields null.
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationGetInviteLinkResponse(
                inviteUrl = json.fields["invite_url"].readString(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
