/*
 * Holds a reply's numeric code and message and converts it to and from a BamValue object under the
 * keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldDisinterestFeedbackResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldDisinterestFeedbackResponse? = if (json ==
            null
        ) {
            // A null object returns null, so callers must tell an absent reply apart from one with
            // empty fields.
            null
        } else {
            ApiOldDisinterestFeedbackResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
