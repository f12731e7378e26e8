/*
 * Carries a file conversion request made up of a project, a source file URL and a target type.
 * toJson writes the three properties under snake_case keys. fromJson reads the first two as
 * strings and hands the target_file_type value to OpenTargetFileType.fromJson, so that type
 * handles parsing its own value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 文件转换请求体
 */
data class OpenOpenConvertFileRequest(
    /** 项目ID */
    val projectId: String? = null,
    /** 要转换的文件url */
    val fileUrl: String? = null,
    val targetFileType: OpenTargetFileType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(

            "project_id" to bamValueOrNull(projectId),
            "file_url" to bamValueOrNull(fileUrl),
            "target_file_type" to bamValueOrNull(targetFileType)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenOpenConvertFileRequest? {
            if (json == null) return null
            return OpenOpenConvertFileRequest(
                        projectId = readString(json.fields["project_id"]),
                        fileUrl = readString(json.fields["file_url"]),
                        targetFileType = OpenTargetFileType.fromJson(json.fields["target_file_type"])
            )
        }
    }
}
