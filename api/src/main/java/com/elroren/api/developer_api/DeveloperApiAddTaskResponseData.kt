/*
 * Converts the result of adding a task to and from a BamValue object. toJson writes taskId and
 * botId under the keys task_id and bot_id, and the companion fromJson reads the same keys back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiAddTaskResponseData(
    val taskId: String? = null,
    val botId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
            "bot_id" to bamValueOrNull(botId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAddTaskResponseData? {
            // A missing object gives a null result, not an instance whose fields are all null.
            if (json == null) return null
            return DeveloperApiAddTaskResponseData(
                taskId = readString(json.fields["task_id"]),
                botId = readString(json.fields["bot_id"]),
            )
        }
    }
}
