/*
 * Holds the reply to a project file listing as three nullable fields stored under the JSON keys
 * data, code and msg. toJson builds the JSON object from these fields, and fromJson reads it back,
 * passing the nested data object to FileListProjectFilesData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 项目文件列表响应
 *
 *  @property data 响应数据。
 *
 *  @property code 错误码。错误码为 0 代表成功。
 *
 *  @property msg 错误信息。
 */
data class FileListProjectFilesResponse(
    /** 响应数据。 */
    val data: FileListProjectFilesData? = null,
    /** 错误码。错误码为 0 代表成功。 */
    val code: Double? = null,
    /** 错误信息。 */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The key names here must match those read in fromJson, or a value written here will not be
     * read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileListProjectFilesResponse? {
            // A null input returns null rather than a response with every field null.
            if (json == null) return null
            return FileListProjectFilesResponse(
            data = readObject(json.fields["data"]) { FileListProjectFilesData.fromJson(it) },
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            )
        }
    }
}
