/*
 * Models the envelope of a device file-listing reply: a nested data object with the file list, a
 * numeric code and a message. fromJson decodes data through
 * AgentDeviceAgentDeviceListData.fromJson, which in turn decodes each file entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDeviceAgentDeviceListResponse(
    val data: AgentDeviceAgentDeviceListData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceListResponse? {
            if (json == null) return null
            // Keys are read in the constructor's declared order of data, code and msg, so the
            // positional arguments line up.
            return AgentDeviceAgentDeviceListResponse(
        readObject(json.fields["data"]) { AgentDeviceAgentDeviceListData.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["msg"])
            )
        }
    }
}
