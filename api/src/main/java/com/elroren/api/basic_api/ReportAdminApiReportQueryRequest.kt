/*
 * Describes the filters and paging of a report query: object ids, object type, a time window, a
 * reporter uid, a page number and a page size. toJson and fromJson pair each property with the
 * same snake_case key.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readList
import com.elroren.api.readInt64
import com.elroren.api.readDouble

/**
 * Ids, times and the uid are held as String even though toJson sends them through the Int64
 * writers, while the paging fields stay Double.
 */
public data class ReportAdminApiReportQueryRequest(
    val objectIdList: List<String>? = null,
    val objectType: ReportCommonReportObjectType? = null,
    val reportTimeBegin: String? = null,
    val reportTimeEnd: String? = null,
    val reportUid: String? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_id_list" to bamInt64ListOrNull(objectIdList),
        "object_type" to bamValueOrNull(objectType),
        "report_time_begin" to bamInt64NumberOrNull(reportTimeBegin),
        "report_time_end" to bamInt64NumberOrNull(reportTimeEnd),
        "report_uid" to bamInt64NumberOrNull(reportUid),
        "page_num" to bamValueOrNull(pageNum),
        "page_size" to bamValueOrNull(pageSize),
    )

    public companion object {
        // A null object returns null; otherwise each key is read on its own.
        public fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiReportQueryRequest? =
            if (json == null) null else ReportAdminApiReportQueryRequest(
            objectIdList = readList(json.fields["object_id_list"]) { value -> readInt64(value) },
            objectType = ReportCommonReportObjectType.fromJson(json.fields["object_type"]),
            reportTimeBegin = readInt64(json.fields["report_time_begin"]),
            reportTimeEnd = readInt64(json.fields["report_time_end"]),
            reportUid = readInt64(json.fields["report_uid"]),
            pageNum = readDouble(json.fields["page_num"]),
            pageSize = readDouble(json.fields["page_size"]),
        )
    }
}
