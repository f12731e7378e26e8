/*
 * Maps a response holding a numeric code and a message string to and from a BamValue object, under
 * the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldEventTopicPopularityCalculateResponse(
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
        /**
         * A null object yields null. Otherwise code is read with readDouble and message with
         * readString, matching the keys and value kinds that toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): ApiOldEventTopicPopularityCalculateResponse? {
            if (json == null) return null
            return ApiOldEventTopicPopularityCalculateResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"])
            )
        }
    }
}
