/*
 * Wraps the path of the file whose lock state is queried, as a single file_path field in a
 * BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** FileLockGetFileLockRequest 类型。 */
public data class FileLockGetFileLockRequest(
    /** 待检测锁状态的文件路径 */
    val filePath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_path" to bamValueOrNull(filePath),
        )

    companion object {
        // A null object gives null; otherwise a missing file_path key gives a null map lookup,
        // which is passed to readString.
        public fun fromJson(json: BamValue.ObjectValue?): FileLockGetFileLockRequest? {
            if (json == null) return null
            return FileLockGetFileLockRequest(
                filePath = readString(json.fields["file_path"]),
            )
        }
    }
}
