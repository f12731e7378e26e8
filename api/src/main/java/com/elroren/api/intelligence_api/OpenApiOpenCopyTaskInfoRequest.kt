/*
 * Wraps the single task id used to ask for a copy task's info, converting it to and from a
 * BamValue object under the task_id key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiOpenCopyTaskInfoRequest(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
    )

    companion object {
        // A null object gives a null request rather than a request with a null taskId.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenCopyTaskInfoRequest? {
            if (json == null) return null
            return OpenApiOpenCopyTaskInfoRequest(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
