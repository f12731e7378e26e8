/*
 * Holds the invite code from an invite-code response and turns it into, or reads it back from, a
 * BamValue object under the key "invite_code".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiGenerateInviteCodeResponseData(
    val inviteCode: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "invite_code" to inviteCode.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGenerateInviteCodeResponseData? {
            // A null object gives a null result, not an instance whose code is null.
            if (json == null) return null
            return OpenapiGenerateInviteCodeResponseData(
                inviteCode = json.fields["invite_code"].readString()
            )
        }
    }
}
