/*
 * Holds the reply to a report call as an optional numeric code and message. toJson and fromJson
 * use the same "code" and "message" keys, so a round trip keeps both fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeReportResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeReportResponse? {
            // A null object gives null rather than an empty response. Reading each field is left
            // to readDouble and readString.
            val value = json ?: return null
            return CozeUserCozeReportResponse(
                code = readDouble(value.fields["code"]),
                message = readString(value.fields["message"]),
            )
        }
    }
}
