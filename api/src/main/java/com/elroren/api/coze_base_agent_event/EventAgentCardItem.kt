/*
 * Describes one card item and converts it to and from a BAM object, mapping camelCase properties
 * to snake_case keys such as interrupt_id; the nested custom and a2ui cards are encoded and
 * decoded by their own classes.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventAgentCardItem(
    val render: String? = null,
    val type: String? = null,
    val interruptId: String? = null,
    val custom: EventCustomCard? = null,
    val a2ui: EventA2UICard? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "render" to bamValueOrNull(render),
        "type" to bamValueOrNull(type),
        "interrupt_id" to bamValueOrNull(interruptId),
        "custom" to bamValueOrNull(custom),
        "a2ui" to bamValueOrNull(a2ui)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventAgentCardItem? {
            if (json == null) return null
            // Arguments are positional, so their order must stay render, type, interrupt_id,
            // custom, a2ui to match the constructor.
            return EventAgentCardItem(
                readString(json.fields["render"]),
                readString(json.fields["type"]),
                readString(json.fields["interrupt_id"]),
                readObject(json.fields["custom"]) { EventCustomCard.fromJson(it) },
                readObject(json.fields["a2ui"]) { EventA2UICard.fromJson(it) }
            )
        }
    }
}
