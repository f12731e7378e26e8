/*
 * Holds the prompt of a template's generation settings and converts it to and from a BamValue
 * object under the single key prompt. ResourcePPTTemplateCatalogItem embeds it under its
 * generation key.
 */
package com.elroren.api.claw_ppt

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourcePPTTemplateGeneration(
    val prompt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prompt" to bamValueOrNull(prompt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourcePPTTemplateGeneration? {
            if (json == null) return null
            return ResourcePPTTemplateGeneration(
                prompt = readString(json.fields["prompt"]),
            )
        }
    }
}
