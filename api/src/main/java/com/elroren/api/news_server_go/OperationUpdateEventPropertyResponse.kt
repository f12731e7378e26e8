/*
 * Models the status reply to an event property update, just a numeric code and a message,
 * converting it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OperationUpdateEventPropertyResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // Returns null when given no object; otherwise each field is read from its own key
        // independently.
        fun fromJson(json: BamValue.ObjectValue?): OperationUpdateEventPropertyResponse? =
            json?.let {
                OperationUpdateEventPropertyResponse(
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                )
            }
    }
}
