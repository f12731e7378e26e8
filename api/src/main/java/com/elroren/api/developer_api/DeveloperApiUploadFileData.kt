/*
 * Holds the upload link and the uploaded file's URI returned when an upload task is created. It
 * maps both to and from a BamValue object under "upload_url" and "upload_uri".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 创建文件任务数据详情
 *
 */
data class DeveloperApiUploadFileData(
    /**
     * 上传链接
     */
    val uploadUrl: String? = null,
    /**
     * 上传的文件的URI
     */
    val uploadUri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "upload_url" to bamValueOrNull(uploadUrl),
        "upload_uri" to bamValueOrNull(uploadUri),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUploadFileData? {
            // Null input returns null rather than a data object with both fields empty.
            if (json == null) return null
            return DeveloperApiUploadFileData(
                uploadUrl = readString(json.fields["upload_url"]),
                uploadUri = readString(json.fields["upload_uri"]),
            )
        }
    }
}
