/*
 * Holds the outcome of a report submission as a numeric code and a message, converted to and from
 * a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ReportPublicApiReportSubmitResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiReportSubmitResponse? {
            // A null object gives a null response rather than one whose fields are all null.
            if (json == null) return null
            return ReportPublicApiReportSubmitResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
