/*
 * Holds the payload of a duplicate-bot reply: the new bot_id and a task_id, both as strings. Both
 * toJson and fromJson map them under these keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDuplicateBotResponseData(
    val botId: String? = null,
    val taskId: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "task_id" to bamValueOrNull(taskId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateBotResponseData? {
            if (json == null)
                // A null object yields null, and otherwise each key is read on its own through
                // readString.
                return null
            return DeveloperApiDuplicateBotResponseData(
                botId = readString(json.fields["bot_id"]),
                taskId = readString(json.fields["task_id"])
            )
        }
    }
}
