/*
 * Wraps the list of file entries for a device listing and converts it to and from a BamValue
 * object under the single key files.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AgentDeviceAgentDeviceListData(
    val files: List<AgentDeviceAgentDeviceFileItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "files" to bamValueOrNull(files)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceListData? {
            if (json == null) return null
            return AgentDeviceAgentDeviceListData(
        readList(json.fields["files"]) { it -> readObject(it) { AgentDeviceAgentDeviceFileItem.fromJson(it) } }
            )
        }
    }
}
