/*
 * Converts an intelligence task record to and from a BamValue object keyed by field name. toJson
 * writes every property under a fixed key, and the companion fromJson reads the same keys back
 * into the constructor, so both key sets must stay in step for a round trip. Nested records, lists
 * and enum-like types hand off to their own toJson/fromJson, while the two time fields are written
 * as 64-bit numbers.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so fromJson can pass on whatever each reader
 * returns for a missing key.
 */
data class TaskCommonIntelligenceTaskInfo(
    val taskId: String? = null,
    val userId: String? = null,
    val entityType: TaskCommonIntelligenceTaskEntityType? = null,
    val entityId: String? = null,
    val actionType: TaskCommonIntelligenceTaskActionType? = null,
    val sourceLocationInfo: TaskCommonIntelligenceTaskEntityLocationInfo? = null,
    val targetLocationInfo: TaskCommonIntelligenceTaskEntityLocationInfo? = null,
    val extra: String? = null,
    val status: TaskCommonIntelligenceTaskStatus? = null,
    val retryNum: Double? = null,
    val failedReasons: List<TaskCommonFailedReasonDetail>? = null,
    val taskType: TaskCommonIntelligenceTaskType? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val resourceMetaInfo: ResourceCommonResourceMetaInfo? = null,
    val packageUrl: String? = null,
    val targetEntityId: String? = null
) : BamJsonSerializable {
    /**
     * Keys are PascalCase except "packageUrl", which fromJson reads with the same lowercase
     * spelling; renaming it on one side only would drop that value. CreateTime and UpdateTime go
     * through bamInt64NumberOrNull, so the string-held times are written as int64 numbers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "TaskId" to bamValueOrNull(taskId),
        "UserId" to bamValueOrNull(userId),
        "EntityType" to bamValueOrNull(entityType),
        "EntityId" to bamValueOrNull(entityId),
        "ActionType" to bamValueOrNull(actionType),
        "SourceLocationInfo" to bamValueOrNull(sourceLocationInfo),
        "TargetLocationInfo" to bamValueOrNull(targetLocationInfo),
        "Extra" to bamValueOrNull(extra),
        "Status" to bamValueOrNull(status),
        "RetryNum" to bamValueOrNull(retryNum),
        "FailedReasons" to bamValueOrNull(failedReasons),
        "TaskType" to bamValueOrNull(taskType),
        "CreateTime" to bamInt64NumberOrNull(createTime),
        "UpdateTime" to bamInt64NumberOrNull(updateTime),
        "ResourceMetaInfo" to bamValueOrNull(resourceMetaInfo),
        "packageUrl" to bamValueOrNull(packageUrl),
        "TargetEntityId" to bamValueOrNull(targetEntityId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskCommonIntelligenceTaskInfo? {
            // A null object yields a null record, not a record whose fields are all null.
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor; many are
            // String?, so a swap would still compile but put values in the wrong fields. Nested
            // objects pass through readObject with the type's fromJson, and each FailedReasons
            // element is unwrapped the same way.
            return TaskCommonIntelligenceTaskInfo(
                readString(json.fields["TaskId"]),
                readString(json.fields["UserId"]),
                TaskCommonIntelligenceTaskEntityType.fromJson(json.fields["EntityType"]),
                readString(json.fields["EntityId"]),
                TaskCommonIntelligenceTaskActionType.fromJson(json.fields["ActionType"]),
                readObject(json.fields["SourceLocationInfo"]) { TaskCommonIntelligenceTaskEntityLocationInfo.fromJson(it) },
                readObject(json.fields["TargetLocationInfo"]) { TaskCommonIntelligenceTaskEntityLocationInfo.fromJson(it) },
                readString(json.fields["Extra"]),
                TaskCommonIntelligenceTaskStatus.fromJson(json.fields["Status"]),
                readDouble(json.fields["RetryNum"]),
                readList(json.fields["FailedReasons"]) { readObject(it) { TaskCommonFailedReasonDetail.fromJson(it) } },
                TaskCommonIntelligenceTaskType.fromJson(json.fields["TaskType"]),
                readInt64(json.fields["CreateTime"]),
                readInt64(json.fields["UpdateTime"]),
                readObject(json.fields["ResourceMetaInfo"]) { ResourceCommonResourceMetaInfo.fromJson(it) },
                readString(json.fields["packageUrl"]),
                readString(json.fields["TargetEntityId"])
            )
        }
    }
}
