/*
 * Carries the payload of a project copy reply: basic info, audit data, user info and a task id. It
 * converts this payload to and from a BamValue object. Each nested value is rebuilt through
 * readObject and its own type's fromJson, while toJson passes it to bamValueOrNull.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectDraftProjectCopyResponseData(
    val basicInfo: IntelligenceCommonStructIntelligenceBasicInfo? = null,
    val auditData: CommonStructAuditData? = null,
    val userInfo: CommonStructUser? = null,
    val taskId: String? = null,
) : BamJsonSerializable {
    /**
     * These four snake_case keys must match the ones fromJson reads. If only one side were
     * renamed, that field would be lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "basic_info" to bamValueOrNull(basicInfo),
        "audit_data" to bamValueOrNull(auditData),
        "user_info" to bamValueOrNull(userInfo),
        "task_id" to bamValueOrNull(taskId),
    )

    companion object {
        // A null object gives null, so callers must handle a missing payload themselves.
        fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCopyResponseData? {
            if (json == null) {
                return null
            }
            return ProjectDraftProjectCopyResponseData(
                basicInfo = readObject(json.fields["basic_info"]) { IntelligenceCommonStructIntelligenceBasicInfo.fromJson(it) },
                auditData = readObject(json.fields["audit_data"]) { CommonStructAuditData.fromJson(it) },
                userInfo = readObject(json.fields["user_info"]) { CommonStructUser.fromJson(it) },
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
