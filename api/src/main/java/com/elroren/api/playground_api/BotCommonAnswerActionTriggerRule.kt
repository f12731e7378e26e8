/*
 * Describes how an answer action is triggered, with a trigger type, a preloading flag and
 * free-form trigger data, and converts it to and from a JSON object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject

data class BotCommonAnswerActionTriggerRule(
    val type: BotCommonAnswerActionTriggerType? = null,
    val needPreloading: Boolean? = null,
    val triggerData: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * triggerData goes out as a raw map of BamValue; its contents are not interpreted here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "need_preloading" to bamValueOrNull(needPreloading),
        "trigger_data" to bamValueOrNull(triggerData),
    )

    companion object {
        // type receives the raw field through the enum's fromJson, so an unknown code yields a
        // null type while the other fields are still read.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonAnswerActionTriggerRule? {
            if (json == null) return null
            return BotCommonAnswerActionTriggerRule(
                type = BotCommonAnswerActionTriggerType.fromJson(json.fields["type"]),
                needPreloading = json.fields["need_preloading"].readBoolean(),
                triggerData = json.fields["trigger_data"].readJsonObject(),
            )
        }
    }
}
