/*
 * Models the body of a create-bot-task call as a data class whose eight nullable properties all
 * default to null, and converts it to and from a BamValue object tree. toJson writes each property
 * under a snake_case key, and the companion's fromJson reads the same keys back, handing the
 * nested trigger, mode and action types to their own fromJson readers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiCreateBotTaskRequest(
    public val botId: String? = null,
    public val taskId: String? = null,
    public val name: String? = null,
    public val triggerType: BotTaskCommonBotTaskTriggerType? = null,
    public val mode: BotTaskCommonBotTaskMode? = null,
    public val timeData: BotTaskCommonPresetTimeTriggerData? = null,
    public val webhookData: BotTaskCommonPresetWebhookTriggerData? = null,
    public val action: BotTaskCommonAction? = null,
) : BamJsonSerializable {
    /**
     * Every key is always listed here. Whether a null property becomes an explicit null entry or
     * is dropped depends on bamValueOrNull. This key list must stay in step with the one fromJson
     * reads, or a value will not round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "task_id" to bamValueOrNull(taskId),
        "name" to bamValueOrNull(name),
        "trigger_type" to bamValueOrNull(triggerType),
        "mode" to bamValueOrNull(mode),
        "time_data" to bamValueOrNull(timeData),
        "webhook_data" to bamValueOrNull(webhookData),
        "action" to bamValueOrNull(action),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateBotTaskRequest? {
            if (json == null) return null
            // Plain strings go through readString. The trigger type and mode pass the raw field to
            // their type's fromJson. The three object fields go through readObject with a lambda
            // that builds the nested type.
            return DeveloperApiCreateBotTaskRequest(
                botId = readString(json.fields["bot_id"]),
                taskId = readString(json.fields["task_id"]),
                name = readString(json.fields["name"]),
                triggerType = BotTaskCommonBotTaskTriggerType.fromJson(json.fields["trigger_type"]),
                mode = BotTaskCommonBotTaskMode.fromJson(json.fields["mode"]),
                timeData = readObject(json.fields["time_data"]) { value -> BotTaskCommonPresetTimeTriggerData.fromJson(value) },
                webhookData = readObject(json.fields["webhook_data"]) { value ->
                    BotTaskCommonPresetWebhookTriggerData.fromJson(
                        value
                    )
                },
                action = readObject(json.fields["action"]) { value -> BotTaskCommonAction.fromJson(value) },
            )
        }
    }
}
