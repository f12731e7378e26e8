/*
 * Wraps a query as an optional list of prompt blocks and converts it to and from a BAM JSON object
 * under the single key "prompt".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ClientQueryDetail(
    val prompt: List<ClientPromptBlock>? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("prompt" to bamValueOrNull(this.prompt))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientQueryDetail? {
            if (json == null) return null
            // Each list entry is decoded through ClientPromptBlock.fromJson, and a null input
            // object returns null before any field is read.
            return ClientQueryDetail(
                prompt = readList(json.fields["prompt"]) { value -> readObject(value, ClientPromptBlock::fromJson) }
            )
        }
    }
}
