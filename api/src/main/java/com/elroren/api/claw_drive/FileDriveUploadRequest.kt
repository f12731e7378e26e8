/*
 * Describes an upload into a drive volume and converts it to and from the Bam JSON object model.
 * toJson and fromJson use the same snake_case keys, so a value written by one is read back by the
 * other.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveUploadRequest(
    public val volumeId: String? = null,
    public val targetPath: String? = null,
    public val name: String? = null,
    public val fileContent: ByteArray? = null,
    public val isDir: Boolean? = null,
    public val contentType: String? = null,
) : BamJsonSerializable {
    /**
     * The volume id is held as a String but is written through the Int64 number helper, and
     * fromJson reads it back with readInt64, so both directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "volume_id" to volumeId.bamInt64NumberOrNull(),
            "target_path" to targetPath.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "file_content" to fileContent.bamValueOrNull(),
            "is_dir" to isDir.bamValueOrNull(),
            "content_type" to contentType.bamValueOrNull()
        )

    public companion object {
        // A null object yields null rather than an empty request.
        public fun fromJson(json: BamValue.ObjectValue?): FileDriveUploadRequest? {
            if (json == null) {
                return null
            }
            return FileDriveUploadRequest(
                    volumeId = json.fields["volume_id"].readInt64(),
                    targetPath = json.fields["target_path"].readString(),
                    name = json.fields["name"].readString(),
                fileContent = json.fields["file_content"].readBinary(),
                isDir = json.fields["is_dir"].readBoolean(),
                    contentType = json.fields["content_type"].readString()
            )
        }
    }
}
