/*
 * Carries a file path, a project id and a target file type, serialised to and from a BamValue
 * object under snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxConvertFileReq(
    val filePath: String? = null,
    val projectId: String? = null,
    val targetFileType: SandboxTargetFileType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "project_id" to bamValueOrNull(projectId),
        "target_file_type" to bamValueOrNull(targetFileType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxConvertFileReq? {
            if (json == null) return null
            return SandboxConvertFileReq(
                filePath = readString(json.fields["file_path"]),
                projectId = readString(json.fields["project_id"]),
                targetFileType = SandboxTargetFileType.fromJson(json.fields["target_file_type"]),
            )
        }
    }
}
