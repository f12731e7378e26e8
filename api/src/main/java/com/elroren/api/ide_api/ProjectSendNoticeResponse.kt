/*
 * Holds the reply to a send-notice call, a numeric code and a message, and converts it to and from
 * a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ProjectSendNoticeResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "code" to com.elroren.api.bamValueOrNull(code),
            "msg" to com.elroren.api.bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectSendNoticeResponse? {
            if (json == null) return null
            // code is read with readDouble, so integer codes come back as floating-point values.
            return ProjectSendNoticeResponse(
                code = com.elroren.api.readDouble(json.fields["code"]),
                msg = com.elroren.api.readString(json.fields["msg"]),
            )
        }
    }
}
