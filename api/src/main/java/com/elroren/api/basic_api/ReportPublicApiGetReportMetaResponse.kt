/*
 * Wraps a report-metadata reply as a code, a message and a nested metadata object, and converts it
 * to and from the shared BamValue object form. toJson writes each property under its own key.
 * fromJson reads the same keys back and passes the "data" entry to
 * ReportPublicApiReportMetaData.fromJson.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ReportPublicApiGetReportMetaResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ReportPublicApiReportMetaData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input yields null rather than an empty response, so callers must handle both
        // outcomes.
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiGetReportMetaResponse? {
            if (json == null) return null
            return ReportPublicApiGetReportMetaResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { ReportPublicApiReportMetaData.fromJson(it) },
            )
        }
    }
}
