/*
 * Carries a task_id and a pause_reason as optional strings, and converts between the camel-case
 * Kotlin properties and the snake_case keys of a BAM object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class TaskOperatePausedTaskRequest(
    public val taskId: String? = null,
    public val pauseReason: String? = null,
) : BamJsonSerializable {
    /**
     * The snake_case spellings here must match the ones fromJson reads, or a serialized request
     * would not read back into the same properties.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
            "pause_reason" to bamValueOrNull(pauseReason),
        )
    }

    public companion object {
        /**
         * A null object returns null; otherwise each field is read by readString from its
         * snake_case key.
         */
        public fun fromJson(json: BamValue.ObjectValue?): TaskOperatePausedTaskRequest? {
            val value = json ?: return null
            return TaskOperatePausedTaskRequest(
                taskId = readString(value.fields["task_id"]),
                pauseReason = readString(value.fields["pause_reason"]),
            )
        }
    }
}
