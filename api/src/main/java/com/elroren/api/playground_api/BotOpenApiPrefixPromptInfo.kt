/*
 * Holds the prefix and dynamic prompt strings and converts them to and from a BamValue object
 * under the keys prefix_prompt and dynamic_prompt. BotOpenApiPromptInfo nests it under
 * prefix_prompt_info.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotOpenApiPrefixPromptInfo(
    val prefixPrompt: String? = null,
    val dynamicPrompt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prefix_prompt" to bamValueOrNull(prefixPrompt),
        "dynamic_prompt" to bamValueOrNull(dynamicPrompt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiPrefixPromptInfo? {
            // Null input returns null instead of an empty instance.
            if (json == null) return null
            return BotOpenApiPrefixPromptInfo(
                prefixPrompt = readString(json.fields["prefix_prompt"]),
                dynamicPrompt = readString(json.fields["dynamic_prompt"]),
            )
        }
    }
}
