/*
 * Describes a prompt optimization request, with device and push identifiers, the prompt, the
 * optimization type, a bot id and a sync flag, and converts it to and from a BamValue object. Each
 * property has its own snake_case key, used the same way by toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiPromptOptimizeRequest(
    val deviceId: String? = null,
    val pushUuid: String? = null,
    val originalPrompt: String? = null,
    val optimizeType: DeveloperApiPromptOptimizeType? = null,
    val botId: String? = null,
    val sync: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "push_uuid" to pushUuid.bamValueOrNull(),
        "original_prompt" to originalPrompt.bamValueOrNull(),
        "optimize_type" to optimizeType.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "sync" to sync.bamValueOrNull(),
    )

    companion object {
        // optimizeType is matched against the DeveloperApiPromptOptimizeType entries by wire text,
        // so a wire number of 1 decodes to MARKDOWN, and a value matching no entry yields null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPromptOptimizeRequest? = json?.let {
            DeveloperApiPromptOptimizeRequest(
                deviceId = readString(it.fields["device_id"]),
                pushUuid = readString(it.fields["push_uuid"]),
                originalPrompt = readString(it.fields["original_prompt"]),
                optimizeType = DeveloperApiPromptOptimizeType.fromJson(it.fields["optimize_type"]),
                botId = readString(it.fields["bot_id"]),
                sync = readBoolean(it.fields["sync"])
            )
        }
    }
}
