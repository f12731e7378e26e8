/*
 * Holds a reply made of a numeric code and a message, written to and read from a BamValue object
 * under the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UgProcessUgInfoByCidResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UgProcessUgInfoByCidResponse? {
            if (json == null) return null
            // code is read with readDouble, so it is kept as a Double even for whole numbers such
            // as 0. message is read with readString.
            return UgProcessUgInfoByCidResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
