/*
 * Describes a request for a project's files by project id, path, depth and claw id. It converts to
 * and from a BamValue object with snake_case keys, with fromJson reading each key that toJson
 * writes.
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

data class FileListProjectFilesRequest(
    val projectId: String? = null,
    val filePath: String? = null,
    val depth: Double? = null,
    val clawId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // projectId is a String but goes out through bamInt64NumberOrNull and comes back through
        // readInt64, unlike the other three fields.
        return bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "file_path" to filePath.bamValueOrNull(),
        "depth" to depth.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileListProjectFilesRequest? {
            if (json == null) return null
            // A null input yields null. Otherwise depth is read as a Double, the same way limit
            // and offset are read in FileListFilesRequest.
            return FileListProjectFilesRequest(
            projectId = json.fields["project_id"].readInt64(),
            filePath = json.fields["file_path"].readString(),
            depth = json.fields["depth"].readDouble(),
            clawId = json.fields["claw_id"].readString()
            )
        }
    }
}
