/*
 * Holds the detail of a session change, the new session id and the device it came from, as a
 * two-key BAM object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ServerSessionChangedDetail(
    val newSessionId: String? = null,
    val fromDevice: String? = null
) : BamJsonSerializable {
    /**
     * from_device is a String here but goes through the Int64 helpers both ways,
     * bamInt64NumberOrNull on write and readInt64 on read.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_session_id" to bamValueOrNull(newSessionId),
        "from_device" to bamInt64NumberOrNull(fromDevice)
    )
    companion object {
        // A null object decodes to null, not to an empty detail.
        fun fromJson(json: BamValue.ObjectValue?): ServerSessionChangedDetail? = json?.let { data -> ServerSessionChangedDetail(
            newSessionId = readString(data.fields["new_session_id"]),
            fromDevice = readInt64(data.fields["from_device"])
        ) }
    }
}
