/*
 * Wraps the fetch-memory reply: a status code, a message and the nested memory data. toJson writes
 * code through bamInt64NumberOrNull, while msg goes through bamValueOrNull. fromJson reverses this
 * with readInt64 and readString, so both sides must change together if the wire type of code
 * changes.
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

data class ProfileMemoryGetProfileMemoryResponse(
    /**
     * 状态码
     */
    val code: String? = null,
    /**
     * 状态信息
     */
    val msg: String? = null,
    /**
     * 用户的记忆数据
     */
    val data: ProfileMemoryGetProfileMemoryData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null; the nested data object is parsed by delegating to
        // ProfileMemoryGetProfileMemoryData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryGetProfileMemoryResponse? {
            if (json == null) return null
            return ProfileMemoryGetProfileMemoryResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ProfileMemoryGetProfileMemoryData.fromJson(it) },
            )
        }
    }
}
