/*
 * Carries a task ID and a new task status as a JSON object, with toJson writing the keys task_id
 * and task_status and the companion's fromJson reading those same keys back.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class ApiUpdateTaskStatusRequest(
    public val taskId: String? = null,
    public val taskStatus: CommonTaskStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamInt64NumberOrNull(taskId),
        "task_status" to bamValueOrNull(taskStatus),
    )

    public companion object {
        // A null object gives null, not a request with both fields empty.
        public fun fromJson(json: BamValue.ObjectValue?): ApiUpdateTaskStatusRequest? = json?.let {
            ApiUpdateTaskStatusRequest(
                taskId = readInt64(it.fields["task_id"]),
                taskStatus = CommonTaskStatus.fromJson(it.fields["task_status"]),
            )
        }
    }
}
