/*
 * Carries a prompt, its mode and an optional nested BotOpenApiPrefixPromptInfo, and converts all
 * three to and from a BamValue object. The nested value is written through bamValueOrNull and read
 * back by delegating to BotOpenApiPrefixPromptInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotOpenApiPromptInfo(
    val prompt: String? = null,
    val promptMode: String? = null,
    val prefixPromptInfo: BotOpenApiPrefixPromptInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prompt" to bamValueOrNull(prompt),
        "prompt_mode" to bamValueOrNull(promptMode),
        "prefix_prompt_info" to bamValueOrNull(prefixPromptInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiPromptInfo? {
            // Returns null for a null object; promptMode stays a free-form string, with no check
            // on its value here.
            if (json == null) return null
            return BotOpenApiPromptInfo(
                prompt = readString(json.fields["prompt"]),
                promptMode = readString(json.fields["prompt_mode"]),
                prefixPromptInfo = readObject(json.fields["prefix_prompt_info"]) { BotOpenApiPrefixPromptInfo.fromJson(it) },
            )
        }
    }
}
