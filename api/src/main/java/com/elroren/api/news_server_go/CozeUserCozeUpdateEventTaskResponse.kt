/*
 * Holds the reply to an update-event-task call as an optional numeric code and message. toJson and
 * fromJson use the same "code" and "message" keys, so values survive a round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeUpdateEventTaskResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeUpdateEventTaskResponse? {
            // Only a null object gives a null result; otherwise a response is always built.
            val value = json ?: return null
            return CozeUserCozeUpdateEventTaskResponse(
                code = readDouble(value.fields["code"]),
                message = readString(value.fields["message"]),
            )
        }
    }
}
