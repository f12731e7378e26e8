/*
 * Holds the bot and task ids for a request to remove a task. Both directions map botId to "bot_id"
 * and taskId to "task_id".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiRemoveTaskRequest(
    val botId: String? = null,
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // These key names must stay the same as the ones fromJson reads.
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "task_id" to bamValueOrNull(taskId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRemoveTaskRequest? {
            // A null object gives a null request; a missing key only nulls its own field.
            if (json == null) return null
            return DeveloperApiRemoveTaskRequest(
                botId = readString(json.fields["bot_id"]),
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
