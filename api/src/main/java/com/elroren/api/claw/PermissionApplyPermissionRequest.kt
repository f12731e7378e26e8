/*
 * Models the request body for applying a permission as seven optional fields. toJson writes them
 * under snake_case keys, and fromJson reads them back from the same keys, so a request can be
 * rebuilt from the BamValue object it produces.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PermissionApplyPermissionRequest(
    val deviceName: String? = null,
    val clawId: String? = null,
    val sessionId: String? = null,
    val filePath: String? = null,
    val reason: String? = null,
    val replyToMessageId: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    /**
     * Session and project ids are held as strings in Kotlin but written through
     * bamInt64NumberOrNull, so they go onto the wire as 64-bit numbers rather than text. The
     * remaining fields go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_name" to bamValueOrNull(deviceName),
        "claw_id" to bamValueOrNull(clawId),
        "session_id" to bamInt64NumberOrNull(sessionId),
        "file_path" to bamValueOrNull(filePath),
        "reason" to bamValueOrNull(reason),
        "reply_to_message_id" to bamValueOrNull(replyToMessageId),
        "project_id" to bamInt64NumberOrNull(projectId)
    )

    companion object {
        // A null object gives a null request rather than an empty one. The two id fields are read
        // with readInt64 to match how toJson writes them.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApplyPermissionRequest? = json?.let {
            PermissionApplyPermissionRequest(
                deviceName = readString(json.fields["device_name"]),
                clawId = readString(json.fields["claw_id"]),
                sessionId = readInt64(json.fields["session_id"]),
                filePath = readString(json.fields["file_path"]),
                reason = readString(json.fields["reason"]),
                replyToMessageId = readString(json.fields["reply_to_message_id"]),
                projectId = readInt64(json.fields["project_id"])
            )
        }
    }
}
