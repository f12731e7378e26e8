/*
 * Models the reply to an event-feedback call as a code, a message and a list of
 * InterestFeedBackObject entries, the same shape as the add-interests reply. toJson writes the
 * three fields under their own names, and fromJson reads them back from those keys.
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

data class InterestListEventFeedbackOptionResponse(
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
        fun fromJson(json: BamValue.ObjectValue?): InterestListEventFeedbackOptionResponse? {
            if (json == null) return null
            // Each element of data is read as an object and passed to
            // InterestFeedBackObject.fromJson, and a null json has already returned null by this
            // point.
            return InterestListEventFeedbackOptionResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readList(json.fields["data"]) { item -> readObject(item) { inner -> InterestFeedBackObject.fromJson(inner) } }
            )
        }
    }
}
