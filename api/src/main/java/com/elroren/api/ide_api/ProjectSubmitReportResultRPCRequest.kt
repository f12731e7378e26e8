/*
 * Encodes and decodes the result submitted for a report: the report id, an audit status, a list of
 * punishment types and a reason. toJson writes the typed fields through bamValueOrNull, while
 * fromJson passes their raw values to each type's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ProjectSubmitReportResultRPCRequest(
    /** 举报 ID */
    val objectId: String? = null,
    /** 审核状态 */
    val auditStatus: ProjectAuditStatus? = null,
    /** 处罚类型列表 */
    val punishTypeList: List<ProjectPunishType>? = null,
    /** 理由说明 */
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // object_id is a String, but it uses the int64 helpers in both directions, like the scan
        // cursor.
        return com.elroren.api.bamObject(
            "object_id" to com.elroren.api.bamInt64NumberOrNull(objectId),
            "audit_status" to com.elroren.api.bamValueOrNull(auditStatus),
            "punish_type_list" to com.elroren.api.bamValueOrNull(punishTypeList),
            "reason" to com.elroren.api.bamValueOrNull(reason),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectSubmitReportResultRPCRequest? {
            if (json == null) return null
            // Each punish_type_list entry is parsed by ProjectPunishType.fromJson inside readList.
            return ProjectSubmitReportResultRPCRequest(
                objectId = com.elroren.api.readInt64(json.fields["object_id"]),
                auditStatus = ProjectAuditStatus.fromJson(json.fields["audit_status"]),
                punishTypeList = com.elroren.api.readList(json.fields["punish_type_list"]) { ProjectPunishType.fromJson(it) },
                reason = com.elroren.api.readString(json.fields["reason"]),
            )
        }
    }
}
