/*
 * Carries the state of one copy task (its id, entity kind, source and target entity, target
 * workspace, status and failure reasons) to and from a BamValue object tree. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back. The failure list is
 * nested: OpenApiTaskFailedReason handles each of its elements on both paths.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiOpenCopyTaskInfoData(
    val taskId: String? = null,
    val entityType: String? = null,
    val sourceEntityId: String? = null,
    val targetEntityId: String? = null,
    val targetWorkspaceId: String? = null,
    val taskStatus: String? = null,
    val failedReasons: List<OpenApiTaskFailedReason>? = null,
) : BamJsonSerializable {
    /**
     * All seven keys are passed to bamObject, and bamValueOrNull wraps each property, including
     * null ones and the nested failure list.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "entity_type" to bamValueOrNull(entityType),
        "source_entity_id" to bamValueOrNull(sourceEntityId),
        "target_entity_id" to bamValueOrNull(targetEntityId),
        "target_workspace_id" to bamValueOrNull(targetWorkspaceId),
        "task_status" to bamValueOrNull(taskStatus),
        "failed_reasons" to bamValueOrNull(failedReasons),
    )

    companion object {
        // A null object yields null rather than an instance with every property unset. A key
        // missing from fields reaches its reader as null, because a Map lookup returns null for an
        // absent key.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenCopyTaskInfoData? {
            if (json == null) return null
            // failed_reasons is read item by item: readList walks the array, and each item goes
            // through readObject into OpenApiTaskFailedReason.fromJson.
            return OpenApiOpenCopyTaskInfoData(
                taskId = readString(json.fields["task_id"]),
                entityType = readString(json.fields["entity_type"]),
                sourceEntityId = readString(json.fields["source_entity_id"]),
                targetEntityId = readString(json.fields["target_entity_id"]),
                targetWorkspaceId = readString(json.fields["target_workspace_id"]),
                taskStatus = readString(json.fields["task_status"]),
                failedReasons = readList(json.fields["failed_reasons"]) { item -> readObject(item) { value -> OpenApiTaskFailedReason.fromJson(value) } },
            )
        }
    }
}
