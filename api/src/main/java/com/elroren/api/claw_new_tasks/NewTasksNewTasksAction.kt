/*
 * Holds one reported task action, an action type and a uuid, and maps it to and from a Bam JSON
 * object under the keys action_type and uuid.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class NewTasksNewTasksAction(
    val actionType: NewTasksNewTaskActionType? = null,
    val uuid: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTasksAction? {
            // A missing object yields no action at all, rather than an action with both fields
            // null.
            if (json == null) return null
            return NewTasksNewTasksAction(
                actionType = NewTasksNewTaskActionType.fromJson(json.fields["action_type"]),
                uuid = readString(json.fields["uuid"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_type" to bamValueOrNull(actionType),
        "uuid" to bamValueOrNull(uuid),
    )
}
