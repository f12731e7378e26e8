/*
 * Holds the payload of a list-new-tasks reply, where every field is optional, and converts it to
 * and from a JSON object keyed by snake_case names.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class NewTasksListNewTasksData(
    val actionReportId: String? = null,
    val newTaskList: List<NewTasksNewTask>? = null,
    val inputTitle: String? = null,
    val inputPlaceholder: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson for values to survive a round trip.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_report_id" to bamValueOrNull(actionReportId),
        "new_task_list" to bamValueOrNull(newTaskList),
        "input_title" to bamValueOrNull(inputTitle),
        "input_placeholder" to bamValueOrNull(inputPlaceholder),
    )

    public companion object {
        // A null input object gives null rather than an instance with all fields unset.
        public fun fromJson(json: BamValue.ObjectValue?): NewTasksListNewTasksData? = json?.let {
            NewTasksListNewTasksData(
                actionReportId = readString(it.fields["action_report_id"]),
                newTaskList = readList(it.fields["new_task_list"]) { item -> readObject(item, NewTasksNewTask.Companion::fromJson) },
                inputTitle = readString(it.fields["input_title"]),
                inputPlaceholder = readString(it.fields["input_placeholder"]),
            )
        }
    }
}
