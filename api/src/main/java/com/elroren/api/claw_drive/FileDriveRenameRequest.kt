/*
 * Describes a rename call by its volume, the current path and the new file name, and converts the
 * request to and from a Bam JSON object.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveRenameRequest(
    /**
     * 网盘 ID
     */
    val volumeId: String? = null,
    /**
     * 文件完整路径
     */
    val path: String? = null,
    /**
     * 新文件名
     */
    val newName: String? = null,
) : BamJsonSerializable {
    /**
     * volumeId is stored as a String, but it is written with bamInt64NumberOrNull rather than
     * bamValueOrNull. fromJson reads it back with readInt64, so these two helpers must stay paired
     * for the id to survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "path" to bamValueOrNull(path),
            "new_name" to bamValueOrNull(newName)
        )
    
    companion object {
        /**
         * 从 JSON 对象解析（如果 json 为 null 返回 null）
         */
        fun fromJson(json: BamValue.ObjectValue?): FileDriveRenameRequest? {
            if (json == null) return null
            // path and newName are read as plain strings, while volume_id goes through the int64
            // reader. This mirrors the helpers toJson uses for each key.
            return FileDriveRenameRequest(
                volumeId = readInt64(json.fields["volume_id"]),
                path = readString(json.fields["path"]),
                newName = readString(json.fields["new_name"])
            )
        }
    }
}
