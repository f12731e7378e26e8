/*
 * Maps a file upload request to and from a BAM object whose keys are the snake_case forms of its
 * properties. toJson builds the object with bamObject, and fromJson reads each key back with a
 * typed reader, so the two methods must change together whenever a field is added or renamed.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class FileUploadRequest(
    val fileName: String? = null,
    val fileContent: ByteArray? = null,
    val fileType: FileFileType? = null,
    val tags: List<FileFileTag>? = null,
    val clawId: String? = null,
    val sessionId: String? = null,
    val projectId: String? = null,
    val projectDir: String? = null,
    val uploadVod: Boolean? = null
) : BamJsonSerializable {
    /**
     * session_id and project_id are held here as strings but written with bamInt64NumberOrNull, so
     * they go out as 64-bit numbers rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_name" to fileName.bamValueOrNull(),
            "file_content" to fileContent.bamValueOrNull(),
            "file_type" to fileType.bamValueOrNull(),
            "tags" to tags.bamValueOrNull(),
            "claw_id" to clawId.bamValueOrNull(),
            "session_id" to sessionId.bamInt64NumberOrNull(),
            "project_id" to projectId.bamInt64NumberOrNull(),
            "project_dir" to projectDir.bamValueOrNull(),
            "upload_vod" to uploadVod.bamValueOrNull()
        )
    }

    companion object {
        /**
         * Returns null only when given null; otherwise it always builds a request. The arguments
         * are positional, so their order must match the constructor's order.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileUploadRequest? {
            if (json == null) return null
            return FileUploadRequest(
                json.fields["file_name"].readString(),
                json.fields["file_content"].readBinary(),
                FileFileType.fromJson(json.fields["file_type"]),
                json.fields["tags"].readList { FileFileTag.fromJson(it) },
                json.fields["claw_id"].readString(),
                json.fields["session_id"].readInt64(),
                json.fields["project_id"].readInt64(),
                json.fields["project_dir"].readString(),
                json.fields["upload_vod"].readBoolean()
            )
        }
    }
}
