/*
 * Carries a report submission: the kind of object reported, its id and an AuditReportDetail.
 * toJson and fromJson use the same three keys. The type is matched through
 * AuditSpaceReportObjectType.fromJson, and the detail is built through AuditReportDetail.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class AuditReportSubmitRequest(
    val objectType: AuditSpaceReportObjectType? = null,
    val objectId: String? = null,
    val reportDetail: AuditReportDetail? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_type" to bamValueOrNull(objectType),
        "object_id" to bamValueOrNull(objectId),
        "report_detail" to bamValueOrNull(reportDetail)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditReportSubmitRequest? {
            if (json == null) return null
            // An object_type that matches no entry leaves objectType null, and the rest of the
            // request is still parsed.
            return AuditReportSubmitRequest(
                objectType = AuditSpaceReportObjectType.fromJson(json.fields["object_type"]),
                objectId = readString(json.fields["object_id"]),
                reportDetail = readObject(json.fields["report_detail"]) { AuditReportDetail.fromJson(it) }
            )
        }
    }
}
