/*
 * Carries two report counters, a total and a current count, both as Double, and maps them to and
 * from a BamValue object under total_report_times and current_report_times.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class ReportAdminApiReportTimesData(
    val totalReportTimes: Double? = null,
    val currentReportTimes: Double? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_report_times" to bamValueOrNull(totalReportTimes),
        "current_report_times" to bamValueOrNull(currentReportTimes),
    )

    public companion object {
        // A null object returns null; otherwise the two counters are read from their own keys.
        public fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiReportTimesData? =
            if (json == null) null else ReportAdminApiReportTimesData(
            totalReportTimes = readDouble(json.fields["total_report_times"]),
            currentReportTimes = readDouble(json.fields["current_report_times"]),
        )
    }
}
