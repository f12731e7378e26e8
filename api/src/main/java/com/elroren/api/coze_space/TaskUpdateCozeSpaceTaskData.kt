/*
 * Holds a task update with its name, the query the user sends and its onboarding text, and
 * converts it to and from a JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskUpdateCozeSpaceTaskData(
    val taskName: String? = null,
    val userSendQuery: String? = null,
    val onboarding: String? = null
) : BamJsonSerializable {
    /**
     * Wire keys are snake_case while the properties are camelCase, so each key is spelled out here
     * and in fromJson, and the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_name" to bamValueOrNull(this.taskName),
        "user_send_query" to bamValueOrNull(this.userSendQuery),
        "onboarding" to bamValueOrNull(this.onboarding)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskUpdateCozeSpaceTaskData? {
            // A null object gives null rather than an instance whose fields are all null.
            json ?: return null
            return TaskUpdateCozeSpaceTaskData(
                taskName = readString(json.fields["task_name"]),
                userSendQuery = readString(json.fields["user_send_query"]),
                onboarding = readString(json.fields["onboarding"])
            )
        }
    }
}
