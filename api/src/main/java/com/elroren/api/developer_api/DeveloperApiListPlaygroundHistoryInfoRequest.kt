/*
 * Carries a task name and task id for a playground history request, written under task_name and
 * task_id and read back from the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiListPlaygroundHistoryInfoRequest(
    val taskName: String? = null,
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_name" to bamValueOrNull(taskName),
        "task_id" to bamValueOrNull(taskId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListPlaygroundHistoryInfoRequest? {
            // A null object gives a null request; any other object yields an instance even if
            // neither key is present.
            json ?: return null
            return DeveloperApiListPlaygroundHistoryInfoRequest(
                taskName = readString(json.fields["task_name"]),
                taskId = readString(json.fields["task_id"])
            )
        }
    }
}
