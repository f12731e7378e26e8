/*
 * Maps a response with a code, a message and a nested data object to and from a JSON object. Both
 * directions use the same three keys, so fromJson can read back what toJson writes.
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

/**
 * @property code 返回码，作为 int64 数字读写
 * @property msg 错误信息
 */
data class DeveloperApiAutoGenChangelogResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiAutoGenChangelogData? = null
) : BamJsonSerializable {
    /**
     * Only code goes through a dedicated int64 writer; msg and data use the generic
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAutoGenChangelogResponse? {
            if (json == null) return null
            // readInt64 pairs with the int64 writer in toJson, and data is parsed by readObject
            // using DeveloperApiAutoGenChangelogData.fromJson.
            return DeveloperApiAutoGenChangelogResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], DeveloperApiAutoGenChangelogData::fromJson)
            )
        }
    }
}
