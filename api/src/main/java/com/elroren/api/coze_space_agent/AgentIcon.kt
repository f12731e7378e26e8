/*
 * Pairs an icon string with its tooltip and maps both to and from the keys icon and tooltip of a
 * BamValue object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentIcon(
    val icon: String? = null,
    val tooltip: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "icon" to bamValueOrNull(icon),
        "tooltip" to bamValueOrNull(tooltip),
    )

    public companion object {
        // A null object yields null rather than an AgentIcon with empty fields; both fields are
        // read as strings under the same keys that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): AgentIcon? = json?.let { obj ->
            AgentIcon(
                icon = readString(obj.fields["icon"]),
                tooltip = readString(obj.fields["tooltip"]),
            )
        }
    }
}
