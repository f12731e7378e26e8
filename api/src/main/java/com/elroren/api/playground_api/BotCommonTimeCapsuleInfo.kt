/*
 * Converts a bot's time capsule settings between this data class and a BamValue object. The mode
 * and prompt-calling switches decode through their enums' fromJson. The time-to-live and the three
 * memorybase fields are plain strings read with readString.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonTimeCapsuleInfo(
    val timeCapsuleMode: BotCommonTimeCapsuleMode? = null,
    val disablePromptCalling: BotCommonDisablePromptCalling? = null,
    val timeCapsuleTimeToLive: String? = null,
    val memorybaseId: String? = null,
    val memorybaseName: String? = null,
    val memorybaseDesc: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "time_capsule_mode" to bamValueOrNull(timeCapsuleMode),
        "disable_prompt_calling" to bamValueOrNull(disablePromptCalling),
        "time_capsule_time_to_live" to bamValueOrNull(timeCapsuleTimeToLive),
        "memorybase_id" to bamValueOrNull(memorybaseId),
        "memorybase_name" to bamValueOrNull(memorybaseName),
        "memorybase_desc" to bamValueOrNull(memorybaseDesc),
    )

    companion object {
        // A null object yields null. A present object always produces an instance, with each field
        // decoded from the same key name that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonTimeCapsuleInfo? {
            if (json == null) return null
            return BotCommonTimeCapsuleInfo(
                timeCapsuleMode = BotCommonTimeCapsuleMode.fromJson(json.fields["time_capsule_mode"]),
                disablePromptCalling = BotCommonDisablePromptCalling.fromJson(json.fields["disable_prompt_calling"]),
                timeCapsuleTimeToLive = json.fields["time_capsule_time_to_live"].readString(),
                memorybaseId = json.fields["memorybase_id"].readString(),
                memorybaseName = json.fields["memorybase_name"].readString(),
                memorybaseDesc = json.fields["memorybase_desc"].readString(),
            )
        }
    }
}
