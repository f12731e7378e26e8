/*
 * Converts an agent thinking event, which wraps a single EventTextContent under the text key,
 * between a BamValue object and this data class.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class EventAgentThinkingEvent(
    val text: EventTextContent? = null,
): BamJsonSerializable {

    companion object {
        /**
         * Returns null for a null object. The text value is decoded by EventTextContent's
         * fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventAgentThinkingEvent? {
            if (json == null) return null
            return EventAgentThinkingEvent(
                text = readObject(json.fields["text"], EventTextContent.Companion::fromJson),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "text" to bamValueOrNull(text),
        )
    }
}
