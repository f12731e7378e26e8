/*
 * Wraps the task examples returned for an app, converting between a BamValue object and a typed
 * list under the "task_examples" key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class TaskGetAppTaskExampleListData(
    val taskExamples: List<TaskTaskExample>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): TaskGetAppTaskExampleListData? =
            json?.let {
                TaskGetAppTaskExampleListData(
                    readList(it.fields["task_examples"]) { element -> readObject(element) { value -> TaskTaskExample.fromJson(value) } },
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "task_examples" to bamValueOrNull(taskExamples),
        )
}
