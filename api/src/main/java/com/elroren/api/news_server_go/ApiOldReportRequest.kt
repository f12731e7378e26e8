/*
 * Wraps one nested EventsReport under the key report and converts it to and from the BamValue
 * object form. fromJson hands the nested object to EventsReport.fromJson, and toJson passes the
 * report to bamValueOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ApiOldReportRequest(
    val report: EventsReport? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): ApiOldReportRequest? =
            json?.let {
                ApiOldReportRequest(
                    report = readObject(json.fields["report"]) { value -> EventsReport.fromJson(value) },
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "report" to bamValueOrNull(report),
        )
}
