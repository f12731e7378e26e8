/*
 * Holds the reply to a query for a video task's output files, stored under the JSON keys code, msg
 * and file_list. code is typed String here, but both directions pass it through the int64 helpers
 * rather than the generic ones that msg uses.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询视频任务产物响应体
 *
 *  @property code API 的错误码。
 *    0 代表调用成功，其他值代表失败。
 *
 *  @property msg API 的错误消息。
 *
 *  @property fileList 产物列表
 */
data class FileListVideoFileResponse(
    /**
         * API 的错误码。
         * 0 代表调用成功，其他值代表失败。
         */
    val code: String? = null,
    /** API 的错误消息。 */
    val msg: String? = null,
    /** 产物列表 */
    val fileList: List<FileFile>? = null,
) : BamJsonSerializable {
    /**
     * Only code uses bamInt64NumberOrNull; if its type changes, update this call and the readInt64
     * call in fromJson together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "file_list" to bamValueOrNull(fileList),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileListVideoFileResponse? {
            // A null input gives null, not an empty response.
            if (json == null) return null
            // file_list goes through readList with a per-element lambda, which reads each element
            // as an object and builds it with FileFile.fromJson.
            return FileListVideoFileResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            fileList = readList(json.fields["file_list"]) { value -> readObject(value) { FileFile.fromJson(it) } },
            )
        }
    }
}
