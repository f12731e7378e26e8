/*
 * Carries a batch report of task actions for a claw and device type, converting it to and from a
 * Bam JSON object; fromJson builds each list entry through NewTasksNewTasksAction.fromJson, while
 * toJson passes the whole action list to bamValueOrNull.
 */
package com.elroren.api.claw_new_tasks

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
    // 设备类型
    val deviceType: NewTasksDeviceType? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTasksActionReportRequest? {
            if (json == null) return null
            return NewTasksNewTasksActionReportRequest(
                actionReportId = readString(json.fields["action_report_id"]),
                actions = readList(json.fields["actions"]) { item ->
                    readObject(item) { jsonItem ->
                        NewTasksNewTasksAction.fromJson(jsonItem)
                    }
                },
                deviceType = NewTasksDeviceType.fromJson(json.fields["device_type"]),
                clawId = readString(json.fields["claw_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_report_id" to bamValueOrNull(actionReportId),
        "actions" to bamValueOrNull(actions),
        "device_type" to bamValueOrNull(deviceType),
        "claw_id" to bamValueOrNull(clawId),
    )
}
