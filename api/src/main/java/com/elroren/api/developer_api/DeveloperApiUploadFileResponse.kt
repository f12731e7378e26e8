/*
 * Carries the response of creating an upload task (code, message and a DeveloperApiUploadFileData
 * payload). It maps these to and from a BamValue object under "code", "msg" and "data".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 创建文件上传任务
 *
 */
data class DeveloperApiUploadFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiUploadFileData? = null,
) : BamJsonSerializable {
    /**
     * code uses the Int64 number helper on write and readInt64 on read, unlike msg and data.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUploadFileResponse? {
            // A null object gives null.
            if (json == null) return null
            return DeveloperApiUploadFileResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiUploadFileData.fromJson(it) },
            )
        }
    }
}
