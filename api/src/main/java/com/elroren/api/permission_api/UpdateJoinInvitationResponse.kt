/*
 * Holds a numeric code and a message and moves them to and from a BamValue object under the keys
 * "code" and "msg", which toJson and fromJson must keep identical for a round trip to work.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateJoinInvitationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateJoinInvitationResponse? {
            // A null object gives back a null response, not one whose fields are all null.
            val value = json ?: return null
            return UpdateJoinInvitationResponse(
                code = value.fields["code"].readDouble(),
                msg = value.fields["msg"].readString(),
            )
        }
    }
}
