/*
 * Holds the reply to a file-version URL request, made of a numeric status code, a message and a
 * FileGetFileVersionURLData payload. It maps them to and from a Bam JSON object under code, msg
 * and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileGetFileVersionURLResponse(
    /** 状态码 */
    val code: Double? = null,
    /** 响应消息 */
    val msg: String? = null,
    /** 文件版本信息 */
    val data: FileGetFileVersionURLData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input returns null. data is decoded by readObject with
        // FileGetFileVersionURLData::fromJson, which in turn reads the nested version object.
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileVersionURLResponse? {
            if (json == null) return null
            return FileGetFileVersionURLResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], FileGetFileVersionURLData::fromJson),
            )
        }
    }
}
