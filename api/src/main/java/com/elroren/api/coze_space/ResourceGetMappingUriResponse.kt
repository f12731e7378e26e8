/*
 * Holds the mapping-uri reply (code, message and a nested data object) and converts it to and from
 * a BamValue object. toJson and the companion fromJson use the same three keys, so renaming a key
 * on one side alone breaks the round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取资源映射 uri 接口的返回体。
 */
data class ResourceGetMappingUriResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetMappingUriData? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String in Kotlin but is written as an int64 number, and it is read back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMappingUriResponse? {
            if (json == null) return null
            return ResourceGetMappingUriResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetMappingUriData.fromJson(it) },
            )
        }
    }
}
