/*
 * Holds a component's type, key, two boolean flags and a reason string, and converts them to and
 * from a BamValue object keyed by snake_case names; toJson and fromJson must keep the same five
 * keys for a round trip to restore each field.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PluginPluginComponentState(
    val componentType: String? = null,
    val componentKey: String? = null,
    val enabled: Boolean? = null,
    val available: Boolean? = null,
    val unavailableReason: String? = null,
) : BamJsonSerializable {
    /**
     * Every field goes through bamValueOrNull, including the two Booleans, which fromJson reads
     * back with readBoolean.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "component_type" to bamValueOrNull(componentType),
        "component_key" to bamValueOrNull(componentKey),
        "enabled" to bamValueOrNull(enabled),
        "available" to bamValueOrNull(available),
        "unavailable_reason" to bamValueOrNull(unavailableReason),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginComponentState? {
            // A null input object gives a null result, not a state with all fields null.
            if (json == null) return null
            return PluginPluginComponentState(
                componentType = readString(json.fields["component_type"]),
                componentKey = readString(json.fields["component_key"]),
                enabled = readBoolean(json.fields["enabled"]),
                available = readBoolean(json.fields["available"]),
                unavailableReason = readString(json.fields["unavailable_reason"]),
            )
        }
    }
}
