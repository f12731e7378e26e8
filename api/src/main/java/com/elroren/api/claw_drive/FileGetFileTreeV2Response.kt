/*
 * Models the directory tree V2 response envelope of code, message and data, and converts it to and
 * from a BamValue object; the data part is decoded by FileGetFileTreeV2Data.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

// 获取目录树 V2 响应
data class FileGetFileTreeV2Response(
    val code: Double? = null,
    val msg: String? = null,
    // 目录树 V2 业务数据
    val data: FileGetFileTreeV2Data? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeV2Response? {
            if (json == null) return null
            return FileGetFileTreeV2Response(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { FileGetFileTreeV2Data.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
