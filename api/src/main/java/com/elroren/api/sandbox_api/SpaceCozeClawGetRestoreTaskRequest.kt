/*
 * Holds the old instance ID for a restore-task request and maps it to and from a BamValue object
 * under the key old_instance_id, which toJson and fromJson must spell the same way.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 恢复任务请求
 */
data class SpaceCozeClawGetRestoreTaskRequest(
    /**
     * 旧实例ID
     */
    val oldInstanceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "old_instance_id" to oldInstanceId.bamValueOrNull(),
    )

    companion object {
        // A null object yields null; otherwise the old_instance_id entry, present or not, is
        // passed to readString as a nullable value.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawGetRestoreTaskRequest? = json?.let {
            SpaceCozeClawGetRestoreTaskRequest(
                oldInstanceId = it.fields["old_instance_id"].readString(),
            )
        }
    }
}
