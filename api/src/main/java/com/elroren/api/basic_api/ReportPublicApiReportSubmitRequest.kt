/*
 * Converts a report submission between Kotlin fields and a BamValue object. toJson writes each
 * field under a fixed key, and the companion fromJson reads the same keys back, so a renamed key
 * must change in both.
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

data class ReportPublicApiReportSubmitRequest(
    val objectType: ReportCommonReportObjectType? = null,
    val objectId: String? = null,
    val detail: ReportPublicApiReportDetail? = null,
    val cookie: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_type" to bamValueOrNull(objectType),
        "object_id" to bamInt64NumberOrNull(objectId),
        "detail" to bamValueOrNull(detail),
        "Cookie" to bamValueOrNull(cookie),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiReportSubmitRequest? {
            if (json == null) return null
            return ReportPublicApiReportSubmitRequest(
                objectType = ReportCommonReportObjectType.fromJson(json.fields["object_type"]),
                objectId = readInt64(json.fields["object_id"]),
                detail = readObject(json.fields["detail"]) { ReportPublicApiReportDetail.fromJson(it) },
                cookie = readString(json.fields["Cookie"]),
            )
        }
    }
}
