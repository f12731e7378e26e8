/*
 * Wraps the path of a file whose lock is requested, with one optional file_path key in both
 * directions of JSON conversion.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileLockAcquireFileLockRequest(
    val filePath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_path" to bamValueOrNull(filePath),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockAcquireFileLockRequest? {
            // A null object gives null; a missing key gives a request whose filePath is null.
            if (json == null) return null
            return FileLockAcquireFileLockRequest(
                filePath = readString(json.fields["file_path"]),
            )
        }
    }
}
