/*
 * Holds the result of a feedback call, a numeric code and a message, converted to and from a
 * BamValue object under the keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeDoFeedbackResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object returns null instead of a response whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeDoFeedbackResponse? = json?.let {
            CozeUserCozeDoFeedbackResponse(
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
            )
        }
    }
}
