/*
 * Holds one report's details as returned by the get-report-detail call and converts them to and
 * from a BamValue object keyed by snake_case names. toJson and fromJson use the same keys. The
 * String ids and report time pass through int64 helpers in both directions, while the detail and
 * status fields call their own types' conversions.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * report detail
 */
data class ReportPublicApiGetReportDetailData(
    val reportId: String? = null,
    val objectType: ReportCommonReportObjectType? = null,
    val objectId: String? = null,
    val reportUid: String? = null,
    val reportTime: String? = null,
    val projectName: String? = null,
    val reportDetail: ReportPublicApiReportDetail? = null,
    val reportStatus: ReportCommonReportEventStatus? = null,
) : BamJsonSerializable {
    /**
     * Ids and report time are written with bamInt64NumberOrNull instead of bamValueOrNull, so
     * renaming or retyping one of these keys means changing its readInt64 partner in fromJson as
     * well.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "report_id" to bamInt64NumberOrNull(reportId),
            "object_type" to bamValueOrNull(objectType),
            "object_id" to bamInt64NumberOrNull(objectId),
            "report_uid" to bamInt64NumberOrNull(reportUid),
            "report_time" to bamInt64NumberOrNull(reportTime),
            "project_name" to bamValueOrNull(projectName),
            "report_detail" to bamValueOrNull(reportDetail),
            "report_status" to bamValueOrNull(reportStatus),
        )

    companion object {
        // A null object returns null; otherwise each field is read on its own, with object_type
        // and report_status looked up through their enum fromJson functions and report_detail
        // passed through readObject into ReportPublicApiReportDetail.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiGetReportDetailData? =
            if (json == null) null
            else ReportPublicApiGetReportDetailData(
                reportId = readInt64(json.fields["report_id"]),
                objectType = ReportCommonReportObjectType.fromJson(json.fields["object_type"]),
                objectId = readInt64(json.fields["object_id"]),
                reportUid = readInt64(json.fields["report_uid"]),
                reportTime = readInt64(json.fields["report_time"]),
                projectName = readString(json.fields["project_name"]),
                reportDetail = readObject(json.fields["report_detail"]) { ReportPublicApiReportDetail.fromJson(it) },
                reportStatus = ReportCommonReportEventStatus.fromJson(json.fields["report_status"]),
            )
    }
}
