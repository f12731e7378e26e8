/*
 * Carries the reply envelope for the file-tree call, made of a numeric status code, a message and
 * a FileGetFileTreeV2Data payload. It maps them to and from a Bam JSON object under the keys code,
 * msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileGetFileTreeV2Response(
    /** 状态码，0 或 200 为成功 */
    val code: Double? = null,
    /** 错误说明 */
    val msg: String? = null,
    /** 响应数据 */
    val data: FileGetFileTreeV2Data? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input returns null. The data object is parsed by readObject with
        // FileGetFileTreeV2Data::fromJson, so the nested payload follows that class's own key
        // mapping.
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeV2Response? {
            if (json == null) return null
            return FileGetFileTreeV2Response(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], FileGetFileTreeV2Data::fromJson),
            )
        }
    }
}
