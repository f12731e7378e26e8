/*
 * Holds a file conversion result made up of nested OpenOpenConvertFileData, a numeric code and an
 * error message. fromJson reads the data field through readObject, passing the nested value to
 * OpenOpenConvertFileData.fromJson, and reads code and msg directly. toJson writes all three
 * fields back under the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 文件转换结果
 */
data class OpenOpenConvertFileResponse(
    val data: OpenOpenConvertFileData? = null,
    val code: Double? = null,
    /** 错误信息 */
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(

            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenOpenConvertFileResponse? {
            if (json == null) return null
            return OpenOpenConvertFileResponse(
                        data = readObject(json.fields["data"]) { OpenOpenConvertFileData.fromJson(it) },
                        code = readDouble(json.fields["code"]),
                        msg = readString(json.fields["msg"])
            )
        }
    }
}
