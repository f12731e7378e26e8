/*
 * Holds the numeric code and message of a reply and converts them to and from the BamValue object
 * form under the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldMarkUserReadResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): ApiOldMarkUserReadResponse? =
            json?.let {
                ApiOldMarkUserReadResponse(
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
}
