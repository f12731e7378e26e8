/*
 * Models the invite-code check reply as a code, a message and nested
 * DeprecatedCheckInviteCodeData, and converts it to and from a BamValue object. Writing hands the
 * nested data to bamValueOrNull, and reading sends it back through
 * DeprecatedCheckInviteCodeData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeprecatedCheckInviteCodeResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeprecatedCheckInviteCodeData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        // The 64-bit code is kept as a string and written back as a number
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedCheckInviteCodeResponse? {
            if (json == null) return null
            return DeprecatedCheckInviteCodeResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeprecatedCheckInviteCodeData.fromJson(it) }
            )
        }
    }
}
