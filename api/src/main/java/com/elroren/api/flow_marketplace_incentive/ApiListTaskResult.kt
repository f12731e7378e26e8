/*
 * Holds the list of tasks returned by a task query and maps it to and from a Bam JSON object under
 * task_list.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiListTaskResult(
    val taskList: List<ApiTask>? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "task_list" to bamValueOrNull(taskList),
    )

    companion object {
        // Each list element is read as an object and converted by ApiTask.fromJson, so the items
        // follow ApiTask's own key mapping.
        fun fromJson(json: BamValue.ObjectValue?): ApiListTaskResult? = if (json == null) null else ApiListTaskResult(
            taskList = readList(json.fields["task_list"]) { item -> readObject(item) { ApiTask.fromJson(it) } },
        )
    }
}
