/*
 * Converts a response to and from the BamValue object form, pairing a nested
 * EventsRecommendExpandingArticles payload with a numeric code and a message. fromJson reads the
 * keys data, code and message, and toJson writes the same three keys, so both methods must be
 * edited together.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiOldListRecommendExpandingArticlesResponse(
    val data: EventsRecommendExpandingArticles? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input returns null rather than an instance, and the data object is parsed by
         * EventsRecommendExpandingArticles.fromJson.
         */
        fun fromJson(json: ObjectValue?): ApiOldListRecommendExpandingArticlesResponse? =
            json?.let {
                ApiOldListRecommendExpandingArticlesResponse(
                    data = readObject(json.fields["data"]) { value -> EventsRecommendExpandingArticles.fromJson(value) },
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
}
