/*
 * Pairs a type string with a ClientPromptBlockContent and converts the pair to and from a BAM
 * object under the keys "type" and "content".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClientPromptBlock(
    val type: String? = null,
    val content: ClientPromptBlockContent? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "content" to bamValueOrNull(content)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientPromptBlock? = json?.let {
            ClientPromptBlock(
                type = readString(it.fields["type"]),
                content = readObject(it.fields["content"], ClientPromptBlockContent.Companion::fromJson)
            )
        }
    }
}
