/*
 * Carries a numeric code and a message, and converts them to and from a BamValue object under the
 * keys code and msg, which toJson and fromJson share.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiExitCollaboratorResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when json is null. Otherwise it always builds an instance from
        // whatever the readers return for each key.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiExitCollaboratorResponse? = json?.let {
            PermissionApiExitCollaboratorResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
