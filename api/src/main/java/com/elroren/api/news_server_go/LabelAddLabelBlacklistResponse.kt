/*
 * Models a reply that carries only a numeric code and a message, both optional, with toJson and
 * fromJson mapping them to and from the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class LabelAddLabelBlacklistResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // A null object returns null. Code is read as a Double to match its declared type, so
        // callers comparing it must use Double values.
        fun fromJson(json: BamValue.ObjectValue?): LabelAddLabelBlacklistResponse? {
            json ?: return null
            return LabelAddLabelBlacklistResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"])
            )
        }
    }
}
