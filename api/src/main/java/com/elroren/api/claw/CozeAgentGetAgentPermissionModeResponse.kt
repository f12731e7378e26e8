/*
 * Wraps the reply to a permission-mode lookup as a numeric code, a message and a nested data
 * object. These map to and from a BamValue object under the keys code, msg and data, and parsing
 * of data is handed to CozeAgentGetAgentPermissionModeData.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetAgentPermissionModeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentGetAgentPermissionModeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentPermissionModeResponse? {
            if (json == null) return null
            return CozeAgentGetAgentPermissionModeResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { CozeAgentGetAgentPermissionModeData.fromJson(it) },
            )
        }
    }
}
