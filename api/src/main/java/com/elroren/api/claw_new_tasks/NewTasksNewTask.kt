/*
 * Describes one suggested task: its uuid, display text, query, type, point rewards and preference
 * strings. It maps the task to and from a BamValue object under snake_case keys. Nested values use
 * their own converters: the task-type enum, NewTasksPointRewards, and a list decoded one element
 * at a time.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewTasksNewTask(
    val uuid: String? = null,
    val title: String? = null,
    val brief: String? = null,
    val query: String? = null,
    val taskType: NewTasksNewTaskType? = null,
    val pointRewards: NewTasksPointRewards? = null,
    val preferenceList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("uuid" to bamValueOrNull(uuid), "title" to bamValueOrNull(title), "brief" to bamValueOrNull(brief), "query" to bamValueOrNull(query), "task_type" to bamValueOrNull(taskType), "point_rewards" to bamValueOrNull(pointRewards), "preference_list" to bamValueOrNull(preferenceList))

    companion object {
        // readList reads preference_list and passes each element to readString. A null json object
        // makes the whole result null.
        fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTask? = json?.let { o ->
            NewTasksNewTask(uuid = readString(o.fields["uuid"]), title = readString(o.fields["title"]), brief = readString(o.fields["brief"]), query = readString(o.fields["query"]), taskType = NewTasksNewTaskType.fromJson(o.fields["task_type"]), pointRewards = readObject(o.fields["point_rewards"]) { NewTasksPointRewards.fromJson(it) }, preferenceList = readList(o.fields["preference_list"]) { readString(it) })
        }
    }
}
