/*
 * Models the reply to a cancel-authorization request as a code and a message, using the same wire
 * layout as the break-message response.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * code is a String in Kotlin but goes through the 64-bit number helpers on both encode and decode,
 * so only msg travels as plain text.
 */
data class DeveloperApiCancelUserAuthResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg)
        )

    companion object {
        // Missing keys become null fields. Only a null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCancelUserAuthResponse? {
            if (json == null) return null
            return DeveloperApiCancelUserAuthResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]))
        }
    }
}
