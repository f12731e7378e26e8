/*
 * Wraps the path that a rename produced and converts it to and from a Bam JSON object.
 * FileDriveRenameResponse nests it under its data key.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileDriveRenameData(
    /**
     * 重命名后的完整路径
     */
    val newPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "new_path" to bamValueOrNull(newPath)
        )
    
    companion object {
        /**
         * 从 JSON 对象解析（如果 json 为 null 返回 null）
         */
        fun fromJson(json: BamValue.ObjectValue?): FileDriveRenameData? {
            if (json == null) return null
            // Only the new_path key is read, so any other fields in the object are ignored.
            return FileDriveRenameData(
                newPath = readString(json.fields["new_path"])
            )
        }
    }
}
