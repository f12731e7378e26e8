/*
 * Maps a response with a numeric code and a text message to and from a BamValue object, using the
 * keys code and message in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeInternalRunTopicSuggestionResponse(

    val code: Double? = null,

    val message: String? = null,

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),

        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalRunTopicSuggestionResponse? {
            // Only a null object gives null here. The two field reads do not depend on each other,
            // so an object with just one of the keys still yields an instance.
            if (json == null) return null
            return CozeInternalRunTopicSuggestionResponse(
                code = json.fields["code"].readDouble(),

                message = json.fields["message"].readString(),
            )
        }
    }
}
