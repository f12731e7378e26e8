/*
 * Describes an action attached to an answer, with an icon, localized names, a trigger rule and a
 * numeric position. It converts to and from a wire object whose snake_case keys match in both
 * directions.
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

data class PlaygroundAnswerActionConfig(
    val key: String? = null,
    val name: String? = null,
    val icon: PlaygroundActionIcon? = null,
    val nameI18n: Map<String, BamValue>? = null,
    val triggerRule: PlaygroundAnswerActionTriggerRule? = null,
    val position: Double? = null
) : BamJsonSerializable {
    /**
     * The nested icon and triggerRule are handed to bamValueOrNull as objects, while nameI18n is
     * passed through as a raw map of values.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "key" to bamValueOrNull(key),
            "name" to bamValueOrNull(name),
            "icon" to bamValueOrNull(icon),
            "name_i18n" to bamValueOrNull(nameI18n),
            "trigger_rule" to bamValueOrNull(triggerRule),
            "position" to bamValueOrNull(position)
        )

    companion object {
        // Returns null for a null object. icon and trigger_rule are parsed by their own fromJson
        // through readObject, and name_i18n stays an untyped map.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAnswerActionConfig? =
            json?.let {
                PlaygroundAnswerActionConfig(
                    key = readString(it.fields["key"]),
                    name = readString(it.fields["name"]),
                    icon = readObject(it.fields["icon"], PlaygroundActionIcon::fromJson),
                    nameI18n = readJsonObject(it.fields["name_i18n"]),
                    triggerRule = readObject(it.fields["trigger_rule"], PlaygroundAnswerActionTriggerRule::fromJson),
                    position = readDouble(it.fields["position"])
                )
            }
    }
}
