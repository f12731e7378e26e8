/*
 * Wraps one optional text string and converts it to and from a BamValue object under the content
 * key.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventTextContent(
    val content: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventTextContent? {
            if (json == null) return null
            // A non-null object always yields an instance, even when content is absent; only null
            // input yields null.
            return EventTextContent(json.fields["content"].readString())
        }
    }
}
