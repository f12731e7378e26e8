/*
 * Maps a bot task trigger between this data class and a BamValue object keyed by snake_case names.
 * toJson writes each of the seven properties under its wire key through bamValueOrNull. fromJson
 * reverses this: the enum fields go to their types' fromJson, the nested trigger data objects go
 * through readObject with their own fromJson, and eventType goes through readString. Every
 * property defaults to null, so a trigger can carry only the data that fits its kind.
 */
package com.elroren.api.developer_api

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
    val mode: BotTaskCommonBotTaskMode? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson; renaming a key on one side alone stops that
     * field from being read back.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_type" to bamValueOrNull(taskType),
            "event_type" to bamValueOrNull(eventType),
            "preset_time_data" to bamValueOrNull(presetTimeData),
            "preset_webhook_data" to bamValueOrNull(presetWebhookData),
            "user_task_time_data" to bamValueOrNull(userTaskTimeData),
            "trigger_type" to bamValueOrNull(triggerType),
            "mode" to bamValueOrNull(mode),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonTrigger? =
            json?.let {
                // Inside the readObject lambdas, it names the nested object handed to the child
                // fromJson and shadows the outer it; outside them, json and the outer it are the
                // same object.
                BotTaskCommonTrigger(
                    taskType = BotTaskCommonTaskType.fromJson(it.fields["task_type"]),
                    eventType = json.fields["event_type"].readString(),
                    presetTimeData = readObject(json.fields["preset_time_data"]) { BotTaskCommonPresetTimeTriggerData.fromJson(it) },
                    presetWebhookData = readObject(json.fields["preset_webhook_data"]) { BotTaskCommonPresetWebhookTriggerData.fromJson(it) },
                    userTaskTimeData = readObject(json.fields["user_task_time_data"]) { BotTaskCommonUserTaskTimeTriggerData.fromJson(it) },
                    triggerType = BotTaskCommonBotTaskTriggerType.fromJson(it.fields["trigger_type"]),
                    mode = BotTaskCommonBotTaskMode.fromJson(it.fields["mode"]),
                )
            }
    }
}
