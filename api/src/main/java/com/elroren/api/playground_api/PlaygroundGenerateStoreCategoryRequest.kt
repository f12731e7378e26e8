/*
 * Carries a bot name, a bot description and a prompt, and maps them to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGenerateStoreCategoryRequest(
    val botName: String? = null,
    val botDescription: String? = null,
    val prompt: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateStoreCategoryRequest? {
            // A null json yields null; otherwise each snake_case key is read with readString into
            // its matching camelCase property.
            if (json == null) return null
            return PlaygroundGenerateStoreCategoryRequest(
                botName = readString(json.fields["bot_name"]),
                botDescription = readString(json.fields["bot_description"]),
                prompt = readString(json.fields["prompt"])
            )
        }
    }

    /**
     * Uses the same three keys that fromJson reads, bot_name, bot_description and prompt.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_name" to bamValueOrNull(botName),
            "bot_description" to bamValueOrNull(botDescription),
            "prompt" to bamValueOrNull(prompt)
        )
}
