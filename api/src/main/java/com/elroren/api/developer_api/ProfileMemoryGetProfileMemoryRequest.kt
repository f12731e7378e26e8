/*
 * Carries the identifiers that select whose memory to fetch. toJson and fromJson mirror each other
 * over the snake_case keys bot_id, task_id and space_id, so a value written by one is read back by
 * the other under the same name, and renaming a key means changing both.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProfileMemoryGetProfileMemoryRequest(
    /**
     * 智能体id
     */
    val botId: String? = null,
    /**
     * 任务id
     */
    val taskId: String? = null,
    /**
     * 空间id
     */
    val spaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "task_id" to bamValueOrNull(taskId),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        // A null object gives null; each id is read as a string from its own key, independently of
        // the other two.
        fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryGetProfileMemoryRequest? {
            if (json == null) return null
            return ProfileMemoryGetProfileMemoryRequest(
                botId = readString(json.fields["bot_id"]),
                taskId = readString(json.fields["task_id"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
