/*
 * Holds the reply to a batch delete: a list of per-path results, plus a numeric code and a
 * message. It converts itself to and from a Bam JSON object. toJson writes each field under its
 * key through bamValueOrNull. fromJson reads the fields back and parses every list entry with
 * FileDriveDeleteResult.fromJson.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 批量删除响应体
 */
data class FileDriveDeleteResponse(
    /**
     * 每个路径的删除结果
     */
    val results: List<FileDriveDeleteResult>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "results" to bamValueOrNull(results),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    
    companion object {
        /**
         * 从 JSON 对象解析（如果 json 为 null 返回 null）
         */
        fun fromJson(json: BamValue.ObjectValue?): FileDriveDeleteResponse? {
            if (json == null) return null
            // Each field is read from its own key. The nested results list is parsed entry by
            // entry: readList walks the values, and readObject turns each one into a
            // FileDriveDeleteResult.
            return FileDriveDeleteResponse(
                results = readList(json.fields["results"]) { v -> readObject(v) { FileDriveDeleteResult.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
