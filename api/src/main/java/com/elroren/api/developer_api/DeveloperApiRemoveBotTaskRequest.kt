/*
 * Carries a bot ID and a task ID for removing a bot task. toJson maps them to the bot_id and
 * task_id keys of a BamValue object, and fromJson reads them back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiRemoveBotTaskRequest(
    val botId: String? = null,
    val taskId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to botId.bamValueOrNull(),
            "task_id" to taskId.bamValueOrNull()
        )
    }

    companion object {
        /**
         * A null input returns null rather than an empty request, so callers must handle a missing
         * object.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRemoveBotTaskRequest? {
            if (json == null) return null
            return DeveloperApiRemoveBotTaskRequest(
                botId = json.fields["bot_id"].readString(),
                taskId = json.fields["task_id"].readString()
            )
        }
    }
}
