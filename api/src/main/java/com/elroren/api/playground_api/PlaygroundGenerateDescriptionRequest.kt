/*
 * Carries a bot name and a prompt as a description-generation request, converted to and from a
 * BamValue object. bot_name on the wire maps to botName in code.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGenerateDescriptionRequest(
    val botName: String? = null,
    val prompt: String? = null,
) : BamJsonSerializable {
    /**
     * Both fields are always written under their keys, each passed through bamValueOrNull, so the
     * request object always has bot_name and prompt entries.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_name" to bamValueOrNull(botName),
            "prompt" to bamValueOrNull(prompt),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateDescriptionRequest? {
            if (json == null) return null
            return PlaygroundGenerateDescriptionRequest(
                botName = readString(json.fields["bot_name"]),
                prompt = readString(json.fields["prompt"]),
            )
        }
    }
}
