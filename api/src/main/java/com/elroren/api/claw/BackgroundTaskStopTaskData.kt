/*
 * Carries the id of a stopped task and converts it to and from a BamValue.ObjectValue under the
 * task_id key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BackgroundTaskStopTaskData(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
        )
    }
    companion object {
        /**
         * Null input yields null; otherwise an object is always returned, even when taskId is read
         * as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskStopTaskData? {
            if (json == null) {
                return null
            }
            return BackgroundTaskStopTaskData(
                taskId = json.fields["task_id"].readString(),
            )
        }
    }
}
