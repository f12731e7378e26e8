/*
 * Carries the file path and project id for a lock lookup, mapped one-to-one onto file_path and
 * project_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileLockGetFileLockRequest(
    val filePath: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockGetFileLockRequest? {
            // A null object gives a null request. A missing key instead reaches readString as
            // null, so a non-null request can still lack either field.
            if (json == null) return null
            return FileLockGetFileLockRequest(
                readString(json.fields["file_path"]),
                readString(json.fields["project_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_path" to bamValueOrNull(filePath),
            "project_id" to bamValueOrNull(projectId)
        )
    }
}
