/*
 * Describes a request to read a file on a named device within a session and claw, with an optional
 * offset and limit held as doubles. toJson writes each property under a snake_case key, and
 * fromJson reads the same keys back.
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

data class AgentDeviceAgentDeviceReadRequest(
    val deviceName: String? = null,
    val filePath: String? = null,
    val sessionId: String? = null,
    val clawId: String? = null,
    val offset: Double? = null,
    val limit: Double? = null
) : BamJsonSerializable {
    /**
     * sessionId is a String but is written with the int64 helper and read with readInt64. This
     * gives it the same wire handling as size in the read and write data classes. Renaming a key
     * here without changing fromJson would break round trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_name" to bamValueOrNull(deviceName),
        "file_path" to bamValueOrNull(filePath),
        "session_id" to bamInt64NumberOrNull(sessionId),
        "claw_id" to bamValueOrNull(clawId),
        "offset" to bamValueOrNull(offset),
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        // A null object returns null; otherwise each key is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceReadRequest? = json?.let {
            AgentDeviceAgentDeviceReadRequest(
        deviceName = readString(it.fields["device_name"]),
        filePath = readString(it.fields["file_path"]),
        sessionId = readInt64(it.fields["session_id"]),
        clawId = readString(it.fields["claw_id"]),
        offset = readDouble(it.fields["offset"]),
        limit = readDouble(it.fields["limit"]),
    )
        }
    }
}
