/*
 * Wraps a single file URL for a download request, written to and read from Bam JSON under the
 * file_url key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 下载文件请求参数
 */
public data class FileDownloadFileRequest(
    /**
     * 下载文件的地址
     */
    public val fileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_url" to fileUrl.bamValueOrNull()
        )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileDownloadFileRequest? =
            json?.let {
                // A null json yields no request, while a missing file_url key yields a request
                // whose fileUrl is null.
                FileDownloadFileRequest(
                    fileUrl = it.fields["file_url"].readString()
                )
            }
    }
}
