/*
 * Holds the result of a restore-task lookup: the old and new instance IDs, whether the restore
 * happened, its status text and the snapshot it came from. toJson and fromJson map these five
 * fields to snake_case keys, so each key written by one must match the key read by the other.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 恢复任务响应
 */
data class SpaceCozeClawGetRestoreTaskResponse(
    /**
     * 旧实例ID
     */
    val oldInstanceId: String? = null,
    /**
     * 是否已恢复
     */
    val restored: Boolean? = null,
    /**
     * 恢复状态
     */
    val status: String? = null,
    /**
     * 新实例ID
     */
    val newInstanceId: String? = null,
    /**
     * 恢复使用的快照ID
     */
    val restoredFromSnapshotId: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, so null properties are left to that helper and
     * not checked here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "old_instance_id" to oldInstanceId.bamValueOrNull(),
        "restored" to restored.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "new_instance_id" to newInstanceId.bamValueOrNull(),
        "restored_from_snapshot_id" to restoredFromSnapshotId.bamValueOrNull(),
    )

    companion object {
        // A null object yields null; restored is read with readBoolean and the other four fields
        // with readString.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawGetRestoreTaskResponse? = json?.let {
            SpaceCozeClawGetRestoreTaskResponse(
                oldInstanceId = it.fields["old_instance_id"].readString(),
                restored = it.fields["restored"].readBoolean(),
                status = it.fields["status"].readString(),
                newInstanceId = it.fields["new_instance_id"].readString(),
                restoredFromSnapshotId = it.fields["restored_from_snapshot_id"].readString(),
            )
        }
    }
}
