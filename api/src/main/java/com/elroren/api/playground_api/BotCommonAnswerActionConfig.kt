/*
 * Holds one answer action's settings and converts them to and from a JSON object whose snake_case
 * keys mirror the properties. fromJson hands the nested icon and trigger rule to their own
 * fromJson, so each level maps only its own keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a config can be built with only some fields set.
 */
data class BotCommonAnswerActionConfig(
    val key: String? = null,
    val name: String? = null,
    val icon: BotCommonActionIcon? = null,
    val nameI18n: Map<String, BamValue>? = null,
    val triggerRule: BotCommonAnswerActionTriggerRule? = null,
    val position: Double? = null,
) : BamJsonSerializable {
    /**
     * Keys here must stay identical to those read in fromJson, or a written value will not be read
     * back; nameI18n and triggerRule are passed whole to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to bamValueOrNull(key),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
        "name_i18n" to bamValueOrNull(nameI18n),
        "trigger_rule" to bamValueOrNull(triggerRule),
        "position" to bamValueOrNull(position),
    )

    companion object {
        // A null object gives null rather than an empty config. Each property is read from
        // json.fields by its own key, so no field depends on another.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonAnswerActionConfig? {
            if (json == null) return null
            return BotCommonAnswerActionConfig(
                key = json.fields["key"].readString(),
                name = json.fields["name"].readString(),
                icon = json.fields["icon"].readObject { BotCommonActionIcon.fromJson(it) },
                nameI18n = json.fields["name_i18n"].readJsonObject(),
                triggerRule = json.fields["trigger_rule"].readObject { BotCommonAnswerActionTriggerRule.fromJson(it) },
                position = json.fields["position"].readDouble(),
            )
        }
    }
}
