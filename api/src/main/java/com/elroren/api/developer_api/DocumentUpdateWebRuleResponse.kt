/*
 * Holds the status code and message returned for a web update rule change, mapped to and from a
 * BamValue object under the keys code and msg. Here code is a Double, written with bamValueOrNull
 * and read with readDouble.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DocumentUpdateWebRuleResponse (
// 状态码。
val code: Double? = null,
// 状态信息。
val msg: String? = null) : BamJsonSerializable {
override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )
}

companion object {
    /**
     * A null object gives null rather than a response with empty fields.
     */
    fun fromJson(json: BamValue.ObjectValue?): DocumentUpdateWebRuleResponse? {
        if (json == null) {
            return null
        }
        return DocumentUpdateWebRuleResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"])
        )
    }
}
}
