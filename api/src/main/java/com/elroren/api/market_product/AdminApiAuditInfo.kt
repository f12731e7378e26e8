/*
 * Wraps an audit task id and project id as plain strings in a BamValue object. Both fields are
 * optional, and fromJson returns null only when it is given a null object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiAuditInfo(
    val taskId: String? = null,
    val projectId: String? = null,
) : BamJsonSerializable {

    /**
     * These keys must match the ones read in fromJson for the object to round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiAuditInfo? {
            if (json == null) return null
            return AdminApiAuditInfo(
                taskId = readString(json.fields["task_id"]),
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
