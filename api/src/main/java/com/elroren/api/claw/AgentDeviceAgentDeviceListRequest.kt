/*
 * Carries the parameters of a device file-listing request: the device, the session, the starting
 * file path, the depth and the claw id. toJson writes these five fields under snake_case keys, and
 * fromJson reads them back from the same keys in the same order.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentDeviceAgentDeviceListRequest(
    val deviceName: String? = null,
    val sessionId: String? = null,
    val filePath: String? = null,
    val depth: Double? = null,
    val clawId: String? = null
) : BamJsonSerializable {
    /**
     * session_id is the only field that uses the int64 helpers on both sides, even though
     * sessionId is held as a String. depth is a Double, and the other fields are written through
     * the generic value helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_name" to bamValueOrNull(deviceName),
        "session_id" to bamInt64NumberOrNull(sessionId),
        "file_path" to bamValueOrNull(filePath),
        "depth" to bamValueOrNull(depth),
        "claw_id" to bamValueOrNull(clawId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceListRequest? {
            if (json == null) return null
            return AgentDeviceAgentDeviceListRequest(
        readString(json.fields["device_name"]),
        readInt64(json.fields["session_id"]),
        readString(json.fields["file_path"]),
        readDouble(json.fields["depth"]),
        readString(json.fields["claw_id"])
            )
        }
    }
}
