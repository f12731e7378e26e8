/*
 * Holds the result of a device file write: the written path and its size. toJson and fromJson
 * share the same keys, so a round trip keeps both fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentDeviceAgentDeviceWriteData(
    val filePath: String? = null,
    val size: String? = null
) : BamJsonSerializable {
    /**
     * size stays a String in Kotlin but is sent through the int64 helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "size" to bamInt64NumberOrNull(size),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceWriteData? = json?.let {
            AgentDeviceAgentDeviceWriteData(
        filePath = readString(it.fields["file_path"]),
        size = readInt64(it.fields["size"]),
    )
        }
    }
}
