/*
 * Wraps the text of a content part as a single optional content string, stored under the content
 * key of a BamValue object.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventTextContent(val content: String? = null) : BamJsonSerializable {
    companion object {
        /**
         * EventContentPart reaches this through its text key, and null input returns null.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventTextContent? {
            if (json == null) return null
            return EventTextContent(content = readString(json.fields["content"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "content" to bamValueOrNull(content)
        )
    }
}
