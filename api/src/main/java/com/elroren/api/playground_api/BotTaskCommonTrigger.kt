/*
 * Models a bot task trigger as seven optional fields and converts it to and from a BamValue object
 * keyed by snake_case names. toJson writes each field under its key. The companion fromJson reads
 * the same keys back and hands the nested time, webhook and user-task-time objects to their own
 * fromJson through readObject.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotTaskCommonTrigger(
    val taskType: BotTaskCommonTaskType? = null,
    val eventType: String? = null,
    val presetTimeData: BotTaskCommonPresetTimeTriggerData? = null,
    val presetWebhookData: BotTaskCommonPresetWebhookTriggerData? = null,
    val userTaskTimeData: BotTaskCommonUserTaskTimeTriggerData? = null,
    val triggerType: BotTaskCommonBotTaskTriggerType? = null,
    val mode: BotTaskCommonBotTaskMode? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the key fromJson reads, or a value written by toJson won't be read
     * back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_type" to bamValueOrNull(taskType),
        "event_type" to bamValueOrNull(eventType),
        "preset_time_data" to bamValueOrNull(presetTimeData),
        "preset_webhook_data" to bamValueOrNull(presetWebhookData),
        "user_task_time_data" to bamValueOrNull(userTaskTimeData),
        "trigger_type" to bamValueOrNull(triggerType),
        "mode" to bamValueOrNull(mode)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonTrigger? {
            // A null object yields a null trigger rather than one whose fields are all null.
            if (json == null) return null
            // Arguments are positional, so their order must follow the constructor: task type,
            // event type, the three data objects, trigger type, mode.
            return BotTaskCommonTrigger(
                BotTaskCommonTaskType.fromJson(json.fields["task_type"]),
                readString(json.fields["event_type"]),
                readObject(json.fields["preset_time_data"]) { BotTaskCommonPresetTimeTriggerData.fromJson(it) },
                readObject(json.fields["preset_webhook_data"]) { BotTaskCommonPresetWebhookTriggerData.fromJson(it) },
                readObject(json.fields["user_task_time_data"]) { BotTaskCommonUserTaskTimeTriggerData.fromJson(it) },
                BotTaskCommonBotTaskTriggerType.fromJson(json.fields["trigger_type"]),
                BotTaskCommonBotTaskMode.fromJson(json.fields["mode"])
            )
        }
    }
}
