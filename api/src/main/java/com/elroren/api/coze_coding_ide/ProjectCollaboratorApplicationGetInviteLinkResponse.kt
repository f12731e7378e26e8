/*
 * Models a reply that carries an invite URL, a numeric code and a message. toJson turns it into a
 * BamValue object, and the companion's fromJson rebuilds it from one. Both directions use the same
 * keys: invite_url, code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetInviteLinkResponse(
    val inviteUrl: String? = null, val code: Double? = null, val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(("invite_url" to bamValueOrNull(inviteUrl)),
        ("code" to bamValueOrNull(code)),
        ("msg" to bamValueOrNull(msg)))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLinkResponse? {
            if (json == null) return null
            return ProjectCollaboratorApplicationGetInviteLinkResponse(
                        inviteUrl = readString(json.fields["invite_url"]),
                        code = readDouble(json.fields["code"]),
                        msg = readString(json.fields["msg"])
                    )
        }
    }
}
