/*
 * Holds a numeric code and a message, written to and read from the keys code and message, and
 * fromJson returns null when given no object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class InterestInitUserInterestsByBotsResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            InterestInitUserInterestsByBotsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
