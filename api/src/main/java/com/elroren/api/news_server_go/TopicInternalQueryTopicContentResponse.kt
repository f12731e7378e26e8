/*
 * Holds the reply to a topic content query, with a data payload, a numeric code and a message, and
 * maps it to and from a BamValue object. Unlike the request, no field passes through the int64
 * helpers: the text fields use readString, and code is a Double read with readDouble.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicInternalQueryTopicContentResponse(
    val data: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
        )

    companion object {
        // Null input gives a null response. Otherwise each key is read into the property of the
        // same name.
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalQueryTopicContentResponse? = if (json == null) {
            null
        }
 else {
            TopicInternalQueryTopicContentResponse(
                data = json.fields["data"].readString(),
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
