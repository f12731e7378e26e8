/*
 * Converts a bot-task submission request to and from a BamValue object. toJson writes each
 * property under a fixed snake_case key. The companion fromJson reads those same keys back and
 * hands nested model, plugin, prompt and message objects to each type's own fromJson. Every
 * property is nullable and defaults to null, so a partial object still builds.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSubmitBotTaskRequest(
    val taskId: String? = null,
    val modelInfo: DeveloperApiModelInfo? = null,
    val pluginApis: List<DeveloperApiPluginApi>? = null,
    val botPrompts: List<DeveloperApiBotPrompt>? = null,
    val messages: List<DeveloperApiMessageInfo>? = null,
    val deviceId: String? = null,
    val pushUuid: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads; renaming a key on only one side would drop
     * that field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_id" to taskId.bamValueOrNull(),
            "model_info" to modelInfo.bamValueOrNull(),
            "plugin_apis" to pluginApis.bamValueOrNull(),
            "bot_prompts" to botPrompts.bamValueOrNull(),
            "messages" to messages.bamValueOrNull(),
            "device_id" to deviceId.bamValueOrNull(),
            "push_uuid" to pushUuid.bamValueOrNull(),
        )

    companion object {
        // A null input gives null, not an empty request; each list element goes through readObject
        // and the element type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitBotTaskRequest? =
            if (json == null) null
            else DeveloperApiSubmitBotTaskRequest(
                taskId = json.fields["task_id"].readString(),
                modelInfo = json.fields["model_info"].readObject { DeveloperApiModelInfo.fromJson(it) },
                pluginApis = json.fields["plugin_apis"].readList { item -> item.readObject { DeveloperApiPluginApi.fromJson(it) } },
                botPrompts = json.fields["bot_prompts"].readList { item -> item.readObject { DeveloperApiBotPrompt.fromJson(it) } },
                messages = json.fields["messages"].readList { item -> item.readObject { DeveloperApiMessageInfo.fromJson(it) } },
                deviceId = json.fields["device_id"].readString(),
                pushUuid = json.fields["push_uuid"].readString(),
            )
    }
}
