/*
 * Holds the reply to a get-command call: a numeric code, a message and an optional nested command.
 * toJson puts the command under data, and fromJson passes the data object to
 * DesktopGetDesktopCommandData.fromJson. Both classes must therefore agree on the inner key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

// Response payload for get desktop command API
data class DesktopGetDesktopCommandResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DesktopGetDesktopCommandData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopGetDesktopCommandResponse? {
            if (json == null) {
                return null
            }
            // code is read as a Double, so callers compare it against Double values, for example
            // 0.0 rather than 0. The data field is parsed only through readObject.
            return DesktopGetDesktopCommandResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DesktopGetDesktopCommandData.fromJson(it) }
            )
        }
    }
}
