/*
 * Holds the result of an edit call, a single file path, and converts it to and from a JSON object
 * keyed "file_path". fromJson returns null only when given null; otherwise filePath may itself be
 * null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentDeviceAgentDeviceEditData(
    val filePath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(this.filePath),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceEditData? {
            if (json == null) {
                return null
            }
            return AgentDeviceAgentDeviceEditData(
                readString(json.fields["file_path"]),
            )
        }
    }
}
