/*
 * Holds the outcome of a file upload, made up of an object key and a URL. toJson and fromJson map
 * these to the keys object_key and url, and passing a null object to fromJson gives null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 文件上传结果
 */
data class OpenOpenUploadFileData(
    /** 上传后的对象 key */
    val objectKey: String? = null,
    /** 上传后的文件URL */
    val url: String? = null
) : BamJsonSerializable {
    /**
     * Each key is passed to bamObject even when its property is null.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(

            "object_key" to bamValueOrNull(objectKey),
            "url" to bamValueOrNull(url)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenOpenUploadFileData? {
            if (json == null) return null
            return OpenOpenUploadFileData(
                        objectKey = readString(json.fields["object_key"]),
                        url = readString(json.fields["url"])
            )
        }
    }
}
