/*
 * Wraps an optional text string and converts it to and from a BamValue object under the key text.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentText(
    val text: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to bamValueOrNull(text)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentText? {
            // A null input object yields null instead of an AgentText with null text.
            if (json == null) return null
            return AgentText(
                text = readString(json.fields["text"])
            )
        }
    }
}
