/*
 * Models the new-task list body: a report id, the task entries, and the title and placeholder text
 * for an input. Parsing turns each list element into a task with readObject and
 * NewTasksNewTask.fromJson. Serializing passes the whole list to bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewTasksListNewTasksData(
    val actionReportId: String? = null,
    val newTaskList: List<NewTasksNewTask>? = null,
    val inputTitle: String? = null,
    val inputPlaceholder: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Positional arguments follow the declared order: id, list, title, placeholder.
         */
        fun fromJson(json: BamValue.ObjectValue?): NewTasksListNewTasksData? =
            if (json == null) null else NewTasksListNewTasksData(
                readString(json.fields["action_report_id"]),
                readList(json.fields["new_task_list"]) { value -> readObject(value) { item -> NewTasksNewTask.fromJson(item) } },
                readString(json.fields["input_title"]),
                readString(json.fields["input_placeholder"]),
            )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_report_id" to bamValueOrNull(actionReportId),
        "new_task_list" to bamValueOrNull(newTaskList),
        "input_title" to bamValueOrNull(inputTitle),
        "input_placeholder" to bamValueOrNull(inputPlaceholder),
    )
}
