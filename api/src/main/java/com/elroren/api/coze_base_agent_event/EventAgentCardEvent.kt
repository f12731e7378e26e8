/*
 * Converts a card event holding a list of card items to and from a BAM object under the key cards.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EventAgentCardEvent(
    val cards: List<EventAgentCardItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cards" to bamValueOrNull(cards)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventAgentCardEvent? {
            if (json == null) return null
            // Each list element passes through readObject and then EventAgentCardItem.fromJson, so
            // item decoding stays in that class.
            return EventAgentCardEvent(
                readList(json.fields["cards"]) { readObject(it) { value -> EventAgentCardItem.fromJson(value) } }
            )
        }
    }
}
