/*
 * Carries a result code and message, mapping both to and from a BamValue object under the keys
 * code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code is typed Double, so it is read through readDouble and held as a floating value even when
 * the number is integral.
 */
data class BytegraphBytegraphInsertResponse(
    val code: Double? = null,

    val message: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BytegraphBytegraphInsertResponse? {
            if (json == null) return null
            return BytegraphBytegraphInsertResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }
}
