/*
 * Converts the AdminDeleteTemplate response to and from a BamValue object with the keys "code" and
 * "msg". msg goes through the plain value helpers. code is held as a String, but it is written
 * with bamInt64NumberOrNull and read with readInt64.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Response body for AdminDeleteTemplate.
 */
public data class AdminDeleteTemplateResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminDeleteTemplateResponse? {
            // Null input returns null rather than an empty response.
            if (json == null) return null
            return AdminDeleteTemplateResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
