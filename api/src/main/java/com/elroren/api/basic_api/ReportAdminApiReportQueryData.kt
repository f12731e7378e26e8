/*
 * Holds one page of report query results, a list of report entries plus a total count, and
 * converts it to and from a BamValue object keyed by snake_case names.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readDouble
import com.elroren.api.readObject

public data class ReportAdminApiReportQueryData(
    val reportDatas: List<ReportAdminApiReportData>? = null,
    val totalCount: Double? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "report_datas" to bamValueOrNull(reportDatas),
        "total_count" to bamValueOrNull(totalCount),
    )

    public companion object {
        // A null object yields null rather than an empty instance, and each list element is parsed
        // as an object through ReportAdminApiReportData.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiReportQueryData? =
            if (json == null) null else ReportAdminApiReportQueryData(
            reportDatas = readList(json.fields["report_datas"]) { value ->
                readObject(value) { json -> ReportAdminApiReportData.fromJson(json) }
            },
            totalCount = readDouble(json.fields["total_count"]),
        )
    }
}
