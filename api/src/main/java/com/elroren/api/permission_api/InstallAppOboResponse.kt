/*
 * Models a reply that has only a numeric code and a message, with no data payload, and converts it
 * to and from a BamValue object under the keys code and msg.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class InstallAppOboResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InstallAppOboResponse? {
            // A null input returns null; otherwise both keys are read independently of each other.
            if (json == null) return null
            return InstallAppOboResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
