/*
 * Describes an edit to a file on a named device: the target path, an edit mode, the owning session
 * and claw, and old, new and appended text. toJson and fromJson map each property to its
 * snake_case key, and every field is optional.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentDeviceAgentDeviceEditRequest(
    val deviceName: String? = null,
    val filePath: String? = null,
    val mode: String? = null,
    val sessionId: String? = null,
    val oldString: String? = null,
    val newString: String? = null,
    val appendContent: String? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_name" to bamValueOrNull(this.deviceName),
        "file_path" to bamValueOrNull(this.filePath),
        "mode" to bamValueOrNull(this.mode),
        "session_id" to bamInt64NumberOrNull(this.sessionId),
        "old_string" to bamValueOrNull(this.oldString),
        "new_string" to bamValueOrNull(this.newString),
        "append_content" to bamValueOrNull(this.appendContent),
        "claw_id" to bamValueOrNull(this.clawId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceEditRequest? {
            if (json == null) {
                return null
            }
            // The arguments are positional, so their order must match the constructor's property
            // order. Reordering either list would swap String fields without any compile error.
            return AgentDeviceAgentDeviceEditRequest(
                readString(json.fields["device_name"]),
                readString(json.fields["file_path"]),
                readString(json.fields["mode"]),
                readInt64(json.fields["session_id"]),
                readString(json.fields["old_string"]),
                readString(json.fields["new_string"]),
                readString(json.fields["append_content"]),
                readString(json.fields["claw_id"]),
            )
        }
    }
}
