/*
 * Wraps the URL produced by a file conversion and maps it to and from a BamValue object under the
 * single key converted_file_url.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 文件转换结果-文件数据
 */
data class OpenOpenConvertFileData(
    /** 转换后的文件URL */
    val convertedFileUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(

            "converted_file_url" to bamValueOrNull(convertedFileUrl)
        )
    }

    companion object {
        /**
         * A null argument returns null rather than an instance whose URL is empty.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenOpenConvertFileData? {
            if (json == null) return null
            return OpenOpenConvertFileData(
                        convertedFileUrl = readString(json.fields["converted_file_url"])
            )
        }
    }
}
