/*
 * Holds a single task example and converts it to and from a BamValue object under the task_example
 * key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class TaskGetTaskExampleData (
    val taskExample: TaskTaskExample? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("task_example" to bamValueOrNull(taskExample))
    companion object {
        // A null object yields null. The nested value is unwrapped with readObject and decoded by
        // TaskTaskExample.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleData? = json?.let { TaskGetTaskExampleData(taskExample = readObject(json.fields["task_example"]) { TaskTaskExample.fromJson(it) }) }
    }
}
