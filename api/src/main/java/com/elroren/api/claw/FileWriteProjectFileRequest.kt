package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Request to write a file into a Claw project.
 *
 * @property projectId Project ID (int64).
 * @property filePath Path of the file.
 * @property content Text to write.
 * @property clawId Claw ID.
 */
data class FileWriteProjectFileRequest(
    val projectId: String? = null,
    val filePath: String? = null,
    val content: String? = null,
    val clawId: String? = null
) : BamJsonSerializable {
    /**
     * projectId is held as a String but written as an int64 number. fromJson reads it back with
     * readInt64, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "project_id" to com.elroren.api.bamInt64NumberOrNull(projectId),
            "file_path" to com.elroren.api.bamValueOrNull(filePath),
            "content" to com.elroren.api.bamValueOrNull(content),
            "claw_id" to com.elroren.api.bamValueOrNull(clawId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileWriteProjectFileRequest? {
            // A null object gives null, not an empty request; absent fields stay null.
            if (json == null) return null
            return FileWriteProjectFileRequest(
                projectId = com.elroren.api.readInt64(json.fields["project_id"]),
                filePath = com.elroren.api.readString(json.fields["file_path"]),
                content = com.elroren.api.readString(json.fields["content"]),
                clawId = com.elroren.api.readString(json.fields["claw_id"])
            )
        }
    }
}
