/*
 * Carries the report id for a get-report-detail request and converts it to and from a one-field
 * BamValue object under report_id.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * getReportDetail request param
 *
 * @property reportId Report ID to be obtained
 */
data class ReportPublicApiGetReportDetailRequest(
    val reportId: String? = null
) : BamJsonSerializable {
    /**
     * The String id is written as an int64 number, which matches the readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("report_id" to bamInt64NumberOrNull(reportId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiGetReportDetailRequest? =
            if (json == null) null
            else ReportPublicApiGetReportDetailRequest(
                reportId = readInt64(json.fields["report_id"]),
            )
    }
}
