/*
 * Result of a profile memory delete, holding a status code and a message. Unlike the web rule
 * response, code is a String in Kotlin but is written with bamInt64NumberOrNull and read with
 * readInt64.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProfileMemoryDelProfileMemoryResponse (
// 状态码。
val code: String? = null,
// 状态信息。
val msg: String? = null) : BamJsonSerializable {
override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )
}

companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryDelProfileMemoryResponse? {
        if (json == null) {
            return null
        }
        return ProfileMemoryDelProfileMemoryResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"])
        )
    }
}
}
