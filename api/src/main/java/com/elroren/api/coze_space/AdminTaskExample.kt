/*
 * Describes one task example as an admin sees it, pairing a TaskTaskExample with an index and a
 * task id. It converts the three to and from a BAM JSON object whose keys are the snake_case forms
 * of the property names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString
import com.elroren.api.readObject

data class AdminTaskExample(
    val exampleInfo: TaskTaskExample? = null,
    val index: Double? = null,
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "example_info" to bamValueOrNull(exampleInfo),
            "index" to bamValueOrNull(index),
            "task_id" to bamValueOrNull(taskId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminTaskExample? {
            // A null object returns null before any field is looked up.
            if (json == null) return null
            return AdminTaskExample(
                exampleInfo = json.fields["example_info"].readObject { TaskTaskExample.fromJson(it) },
                index = json.fields["index"].readDouble(),
                taskId = json.fields["task_id"].readString()
            )
        }
    }
}
