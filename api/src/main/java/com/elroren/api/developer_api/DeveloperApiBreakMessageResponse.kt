/*
 * Models the reply to a break-message request as a code and a message, converted to and from a
 * JSON object.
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
 * code is a String here but is written with bamInt64NumberOrNull and read with readInt64, unlike
 * msg, which uses the plain string helpers.
 */
data class DeveloperApiBreakMessageResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
        )

    companion object {
        // Returns null only when the object itself is null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBreakMessageResponse? {
            if (json == null) return null
            return DeveloperApiBreakMessageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
