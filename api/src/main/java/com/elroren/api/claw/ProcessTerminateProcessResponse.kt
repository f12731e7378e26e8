/*
 * Models the reply to a process-terminate request as a numeric code and a message, mapped to and
 * from a BamValue object with the same keys in toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProcessTerminateProcessResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
    companion object {
        // A null object gives null; otherwise code is read as a Double and msg as a string from
        // their keys.
        fun fromJson(json: BamValue.ObjectValue?): ProcessTerminateProcessResponse? = json?.let { value -> ProcessTerminateProcessResponse(
            code = readDouble(value.fields["code"]),
            msg = readString(value.fields["msg"])
        ) }
    }
}
