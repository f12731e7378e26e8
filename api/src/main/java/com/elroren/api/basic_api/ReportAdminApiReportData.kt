/*
 * Describes one report record (the reported object, the reporter, the time, the task, the report
 * status and the audit status) and maps it to and from a BamValue object. toJson and fromJson pair
 * each property with one snake_case key, and each side uses helpers that match that field's wire
 * type. Enum-typed fields are decoded by passing the raw field value to that enum's own fromJson.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * objectId, reportUid, reportId and reportTime are Strings in Kotlin but travel as 64-bit numbers.
 * reportTaskId, though also an id, is handled as plain text on both sides.
 */
data class ReportAdminApiReportData(
    val objectId: String? = null,
    val objectType: ReportCommonReportObjectType? = null,
    val reasonCodesStr: List<String>? = null,
    val reportUid: String? = null,
    val reportId: String? = null,
    val reportUserName: String? = null,
    val reportTime: String? = null,
    val reportObjectName: String? = null,
    val reportTaskId: String? = null,
    val reportStatus: ReportCommonReportEventStatus? = null,
    val auditStatus: FlowPlatformAuditCommonAuditStatus? = null,
) : BamJsonSerializable {
    /**
     * Only the four int64 fields go through bamInt64NumberOrNull. Every other field, including the
     * reason-code list and the three enums, goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "object_id" to bamInt64NumberOrNull(objectId),
            "object_type" to bamValueOrNull(objectType),
            "reason_codes_str" to bamValueOrNull(reasonCodesStr),
            "report_uid" to bamInt64NumberOrNull(reportUid),
            "report_id" to bamInt64NumberOrNull(reportId),
            "report_user_name" to bamValueOrNull(reportUserName),
            "report_time" to bamInt64NumberOrNull(reportTime),
            "report_object_name" to bamValueOrNull(reportObjectName),
            "report_task_id" to bamValueOrNull(reportTaskId),
            "report_status" to bamValueOrNull(reportStatus),
            "audit_status" to bamValueOrNull(auditStatus),
        )

    companion object {
        // Reads mirror the writes in toJson key by key: readInt64 for the three numeric ids and
        // the time, readString for the text fields and for each reason code, and the enums'
        // fromJson for object type and both statuses. A null input yields null.
        fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiReportData? = json?.let { j ->
            ReportAdminApiReportData(
                objectId = j.fields["object_id"].readInt64(),
                objectType = ReportCommonReportObjectType.fromJson(j.fields["object_type"]),
                reasonCodesStr = readList(j.fields["reason_codes_str"]) { it.readString() },
                reportUid = j.fields["report_uid"].readInt64(),
                reportId = j.fields["report_id"].readInt64(),
                reportUserName = j.fields["report_user_name"].readString(),
                reportTime = j.fields["report_time"].readInt64(),
                reportObjectName = j.fields["report_object_name"].readString(),
                reportTaskId = j.fields["report_task_id"].readString(),
                reportStatus = ReportCommonReportEventStatus.fromJson(j.fields["report_status"]),
                auditStatus = FlowPlatformAuditCommonAuditStatus.fromJson(j.fields["audit_status"]),
            )
        }
    }
}
