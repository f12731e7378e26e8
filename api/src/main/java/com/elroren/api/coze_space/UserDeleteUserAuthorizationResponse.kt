/*
 * Holds a reply of a code and a message with no data payload, and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class UserDeleteUserAuthorizationResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * As in the create response, code is a String that is written with bamInt64NumberOrNull and
     * read with readInt64, so changes to one side need matching changes to the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserDeleteUserAuthorizationResponse? {
            if (json == null) return null
            return UserDeleteUserAuthorizationResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
