/*
 * Maps the like-feedback reply, a numeric code and a message, to and from a BamValue object under
 * the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldLikeFeedBackResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(element: BamValue.ObjectValue?): ApiOldLikeFeedBackResponse? {
            // A null element yields null. Otherwise an instance is built from whatever readDouble
            // and readString return for the two keys.
            val obj = element ?: return null
            return ApiOldLikeFeedBackResponse(
                code = obj.fields["code"].readDouble(),
                message = obj.fields["message"].readString(),
            )
        }
    }
}
