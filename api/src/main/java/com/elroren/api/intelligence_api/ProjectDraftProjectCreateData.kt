/*
 * Holds the result of creating a project draft, which is a project id and its audit data. It
 * converts that result to and from a BamValue object under the keys project_id and audit_data.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectDraftProjectCreateData(
    val projectId: String? = null,
    val auditData: CommonStructAuditData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "audit_data" to bamValueOrNull(auditData),
    )

    companion object {
        // audit_data is rebuilt through readObject and CommonStructAuditData.fromJson, the same
        // way the copy response data reads it. A null json returns null.
        fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCreateData? {
            if (json == null) {
                return null
            }
            return ProjectDraftProjectCreateData(
                projectId = readString(json.fields["project_id"]),
                auditData = readObject(json.fields["audit_data"]) { CommonStructAuditData.fromJson(it) },
            )
        }
    }
}
