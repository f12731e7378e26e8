/*
 * Builds the body for creating an upload task from a file header object and the file content as a
 * string. It maps both to and from a BamValue object under "file_head" and "data".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 创建上传文件任务body
 *
 */
data class DeveloperApiUploadFileRequest(
    val fileHead: DeveloperApiCommonFileInfo? = null,
    /**
     * 文件内容
     */
    val data: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_head" to bamValueOrNull(fileHead),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUploadFileRequest? {
            if (json == null) return null
            return DeveloperApiUploadFileRequest(
                fileHead = readObject(json.fields["file_head"]) { DeveloperApiCommonFileInfo.fromJson(it) },
                data = readString(json.fields["data"]),
            )
        }
    }
}
