/*
 * Holds a reply's numeric code and message and converts it to and from a BamValue object. Both
 * directions use the keys "code" and "message", so the output of toJson can be passed back to
 * fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldCollectOrUncollectEventsResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldCollectOrUncollectEventsResponse? = if (
            json == null
        ) {
            // A missing object gives a null response rather than a response whose fields are all
            // null.
            null
        } else {
            ApiOldCollectOrUncollectEventsResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
