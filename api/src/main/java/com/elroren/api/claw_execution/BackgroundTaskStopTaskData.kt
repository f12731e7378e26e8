/*
 * Holds a single task id and maps it to and from a BamValue object under the key task_id, which
 * toJson and fromJson must keep identical.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BackgroundTaskStopTaskData(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
    )

    companion object {
        // A null object gives null; otherwise taskId is whatever readString yields for task_id.
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskStopTaskData? {
            if (json == null) {
                return null
            }
            return BackgroundTaskStopTaskData(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
