/*
 * Converts an edit reply between the BamValue object form and a Kotlin value. toJson writes the
 * data, code and msg keys, and fromJson reads the same keys back. fromJson passes the nested data
 * object to AgentDeviceAgentDeviceEditData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDeviceAgentDeviceEditResponse(
    val data: AgentDeviceAgentDeviceEditData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceEditResponse? {
            // A missing object yields a null response rather than one with empty fields, so
            // callers must handle null.
            if (json == null) {
                return null
            }
            // code is read as a Double, so a numeric code such as 0 is held as 0.0.
            return AgentDeviceAgentDeviceEditResponse(
                readObject(json.fields["data"]) { AgentDeviceAgentDeviceEditData.fromJson(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}
