/*
 * Models one file-system entry with a name, a path and a directory flag, and converts it to and
 * from a BamValue object under the keys name, file_path and is_dir.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AgentDeviceAgentDeviceFileItem(
    val name: String? = null,
    val filePath: String? = null,
    val isDir: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "file_path" to bamValueOrNull(filePath),
        "is_dir" to bamValueOrNull(isDir)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceFileItem? {
            // A null object gives a null item rather than one with empty fields, so callers must
            // handle both a null result and null fields.
            if (json == null) return null
            return AgentDeviceAgentDeviceFileItem(
        readString(json.fields["name"]),
        readString(json.fields["file_path"]),
        readBoolean(json.fields["is_dir"])
            )
        }
    }
}
