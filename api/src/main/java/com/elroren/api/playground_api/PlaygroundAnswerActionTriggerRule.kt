/*
 * Converts a trigger rule to and from a BamValue JSON object. toJson writes each property under a
 * snake_case key, and the companion fromJson reads those same keys back, so the two key lists must
 * change together or a round trip loses data.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject

data class PlaygroundAnswerActionTriggerRule(
    val type: PlaygroundAnswerActionTriggerType? = null,
    val needPreloading: Boolean? = null,
    val triggerData: Map<String, com.elroren.api.BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "need_preloading" to bamValueOrNull(needPreloading),
        "trigger_data" to bamValueOrNull(triggerData)
    )

    companion object {
        // Returns null only when the object itself is null. An object that lacks every key still
        // yields a rule, and each field is whatever its reader returns for a missing value.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAnswerActionTriggerRule? = json?.let {
            PlaygroundAnswerActionTriggerRule(
                type = PlaygroundAnswerActionTriggerType.fromJson(it.fields["type"]),
                needPreloading = readBoolean(it.fields["need_preloading"]),
                triggerData = readJsonObject(it.fields["trigger_data"])
            )
        }
    }
}
