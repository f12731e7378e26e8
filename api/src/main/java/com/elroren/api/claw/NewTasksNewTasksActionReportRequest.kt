/*
 * Converts an action report request to and from a BamValue object keyed by snake_case names.
 * fromJson reads each field from the object's fields map. Nested values are handed to their own
 * types' fromJson. toJson writes the four properties back under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewTasksNewTasksActionReportRequest(
    val actionReportId: String? = null,
    val actions: List<NewTasksNewTasksAction>? = null,
    val deviceType: NewTasksDeviceType? = null,
    val clawId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTasksActionReportRequest? {
            // A null object yields a null request, not an instance with every field unset.
            if (json == null) {
                return null
            }
            return NewTasksNewTasksActionReportRequest(
                actionReportId = readString(json.fields["action_report_id"]),
                actions = readList(json.fields["actions"]) { value -> readObject(value) { objectValue -> NewTasksNewTasksAction.fromJson(objectValue) } },
                deviceType = NewTasksDeviceType.fromJson(json.fields["device_type"]),
                clawId = readString(json.fields["claw_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // These keys must match the ones fromJson reads for a round trip to restore the same
        // fields.
        return bamObject(
            "action_report_id" to bamValueOrNull(actionReportId),
            "actions" to bamValueOrNull(actions),
            "device_type" to bamValueOrNull(deviceType),
            "claw_id" to bamValueOrNull(clawId)
        )
    }
}
