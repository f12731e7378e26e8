/*
 * Carries the reply to an add-interests call as a numeric code, a message and a list of
 * InterestFeedBackObject items, and converts it to and from a BamValue object tree. toJson and
 * fromJson use the same three keys, so an object written by one is read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class InterestListAddInterestsOptionResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: List<InterestFeedBackObject>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InterestListAddInterestsOptionResponse? {
            // A null object gives a null response, not a response whose fields are all null.
            if (json == null) return null
            return InterestListAddInterestsOptionResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readList(json.fields["data"]) { item -> readObject(item) { inner -> InterestFeedBackObject.fromJson(inner) } }
            )
        }
    }
}
