/*
 * Carries the data part of a device file-read reply: text content, start and end lines held as
 * doubles, and a size. toJson and fromJson use the same snake_case key for each property, so a
 * value written by one is read back by the other.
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

data class AgentDeviceAgentDeviceReadData(
    val content: String? = null,
    val startLine: Double? = null,
    val endLine: Double? = null,
    val size: String? = null
) : BamJsonSerializable {
    /**
     * size is a String in Kotlin but is sent through the int64 helper, and readInt64 hands it back
     * as a String to match the field type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "start_line" to bamValueOrNull(startLine),
        "end_line" to bamValueOrNull(endLine),
        "size" to bamInt64NumberOrNull(size),
    )

    companion object {
        // A null input object yields a null result, not an instance with every property null.
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceReadData? = json?.let {
            AgentDeviceAgentDeviceReadData(
        content = readString(it.fields["content"]),
        startLine = readDouble(it.fields["start_line"]),
        endLine = readDouble(it.fields["end_line"]),
        size = readInt64(it.fields["size"]),
    )
        }
    }
}
