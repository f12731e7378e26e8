/*
 * Wraps a report query reply as a code, a message and a nested result page, and converts it to and
 * from a BamValue object. Parsing runs top down: fromJson reads code and message directly, then
 * passes the data object to ReportAdminApiReportQueryData.fromJson, which in turn parses each
 * report entry.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString
import com.elroren.api.readObject

public data class ReportAdminApiReportQueryResponse(
    val code: Double? = null,
    val message: String? = null,
    val `data`: ReportAdminApiReportQueryData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(`data`),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiReportQueryResponse? =
            if (json == null) null else ReportAdminApiReportQueryResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            `data` = readObject(json.fields["data"]) { json -> ReportAdminApiReportQueryData.fromJson(json) },
        )
    }
}
