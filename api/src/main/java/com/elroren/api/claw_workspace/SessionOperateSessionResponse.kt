/*
 * Holds the status code and message returned for a session operation and converts them to and from
 * a BamValue object.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Response
 * @property code The status code.
 * @property msg Error message.
 */
data class SessionOperateSessionResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a Double, so it is written with bamValueOrNull and read with readDouble rather than
     * the Int64 helpers used for IDs.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        // Returns null only for a null json; otherwise code and msg are read from their own keys.
        fun fromJson(json: BamValue.ObjectValue?): SessionOperateSessionResponse? =
            json?.let {
                SessionOperateSessionResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"])
                )
            }
    }
}
