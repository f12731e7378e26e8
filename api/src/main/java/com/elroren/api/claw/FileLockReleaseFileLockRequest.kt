/*
 * Request naming the file whose lock should be released and the project it belongs to, converted
 * to and from JSON under the file_path and project_id keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileLockReleaseFileLockRequest(
    val filePath: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "project_id" to bamValueOrNull(projectId)
    )

    companion object {
        // Returns null only when the whole object is null; otherwise each property takes whatever
        // readString gives for its key.
        fun fromJson(json: BamValue.ObjectValue?): FileLockReleaseFileLockRequest? = json?.let {
            FileLockReleaseFileLockRequest(
                filePath = readString(it.fields["file_path"]),
                projectId = readString(it.fields["project_id"])
            )
        }
    }
}
