/*
 * Carries the list of report reasons from the metadata reply and converts it to and from a
 * BamValue object under the single key report_reasons.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ReportPublicApiReportMetaData(
    val reportReasons: List<ReportPublicApiReportReason>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "report_reasons" to bamValueOrNull(reportReasons),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiReportMetaData? {
            if (json == null) return null
            return ReportPublicApiReportMetaData(
                reportReasons = readList(json.fields["report_reasons"]) { readObject(it) { value -> ReportPublicApiReportReason.fromJson(value) } },
            )
        }
    }
}
