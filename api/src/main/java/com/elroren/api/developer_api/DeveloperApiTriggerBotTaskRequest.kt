/*
 * Describes a request that triggers a bot task: ids, a webhook URL, a bearer token, parameters, a
 * conversation id and free-form extra data. toJson writes every property under a snake_case key
 * and fromJson reads the same keys back, so the two lists must change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiTriggerBotTaskRequest(
    val botId: String? = null,
    val taskId: String? = null,
    val webhookUrl: String? = null,
    val bearerToken: String? = null,
    val params: String? = null,
    val conversationId: String? = null,
    val extra: Map<String, BamValue>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "task_id" to bamValueOrNull(taskId),
        "webhook_url" to bamValueOrNull(webhookUrl),
        "bearer_token" to bamValueOrNull(bearerToken),
        "params" to bamValueOrNull(params),
        "conversation_id" to bamValueOrNull(conversationId),
        "extra" to bamValueOrNull(extra)
    )

    companion object {
        // A null object yields null; a key absent from fields hands the matching reader a null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTriggerBotTaskRequest? = if (json == null) {
            null
        } else {
            DeveloperApiTriggerBotTaskRequest(
                botId = readString(json.fields["bot_id"]),
                taskId = readString(json.fields["task_id"]),
                webhookUrl = readString(json.fields["webhook_url"]),
                bearerToken = readString(json.fields["bearer_token"]),
                params = readString(json.fields["params"]),
                conversationId = readString(json.fields["conversation_id"]),
                extra = readJsonObject(json.fields["extra"])
            )
        }
    }
}
