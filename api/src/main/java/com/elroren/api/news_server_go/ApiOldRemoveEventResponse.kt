/*
 * Converts a reply holding a numeric code, a message and an online event identifier to and from
 * the BamValue object form.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldRemoveEventResponse(
    val code: Double? = null,
    val message: String? = null,
    val onlineEventId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): ApiOldRemoveEventResponse? =
            json?.let {
                ApiOldRemoveEventResponse(
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                    onlineEventId = readString(json.fields["online_event_id"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "online_event_id" to bamValueOrNull(onlineEventId),
        )
}
