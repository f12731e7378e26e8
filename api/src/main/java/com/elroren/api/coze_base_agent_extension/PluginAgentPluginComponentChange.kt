/*
 * Moves one component toggle, made of its type, key and enabled flag, between a JSON object and a
 * data class. fromJson and toJson use the same snake_case keys.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PluginAgentPluginComponentChange(
    val componentType: String? = null,
    val componentKey: String? = null,
    val enabled: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. A missing key passes null from the map lookup to its reader,
         * so each field is read on its own.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginAgentPluginComponentChange? = json?.let {
            PluginAgentPluginComponentChange(
                componentType = readString(it.fields["component_type"]),
                componentKey = readString(it.fields["component_key"]),
                enabled = readBoolean(it.fields["enabled"]),
            )
        }
    }

    /**
     * All three values go through bamValueOrNull, so toJson writes each string and boolean as the
     * class holds it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "component_type" to bamValueOrNull(componentType),
        "component_key" to bamValueOrNull(componentKey),
        "enabled" to bamValueOrNull(enabled),
    )
}
