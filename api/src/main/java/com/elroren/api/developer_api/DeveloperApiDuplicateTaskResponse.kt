/*
 * Maps the duplicate-task reply between Kotlin and a BamValue object tree, using the same code,
 * msg and data layout as the draft-bot reply. Serialization writes the three fields by key.
 * Parsing reads them back and hands the nested data object to
 * DeveloperApiDuplicateTaskResponseData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/** 复制任务 响应体 */
data class DeveloperApiDuplicateTaskResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDuplicateTaskResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input gives null; otherwise a default instance is filled in through copy.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateTaskResponse? = json?.let {
            DeveloperApiDuplicateTaskResponse()
                .copy(code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(
                        json.fields["data"]) { obj -> DeveloperApiDuplicateTaskResponseData.fromJson(obj) })
        }
    }
}
