/*
 * Carries the two prompt strings for picture generation, the original prompt and a style prompt,
 * and converts them to and from a Bam JSON object under ori_prompt and style_prompt.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGeneratePicPrompt(
    val oriPrompt: String? = null,
    val stylePrompt: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "ori_prompt" to bamValueOrNull(oriPrompt),
            "style_prompt" to bamValueOrNull(stylePrompt)
        )

    companion object {
        // Returns null when given no object, otherwise fills both fields from their keys.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGeneratePicPrompt? = json?.let {
            PlaygroundGeneratePicPrompt(
                readString(it.fields["ori_prompt"]),
                readString(it.fields["style_prompt"])
            )
        }
    }
}
