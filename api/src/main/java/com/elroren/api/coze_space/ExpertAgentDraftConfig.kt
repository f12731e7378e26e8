/*
 * Holds an expert agent's draft settings and converts them to and from a BamValue object. toJson
 * writes each of the eight properties under a key spelled exactly like the property, and fromJson
 * reads those same keys back. A key renamed in one method must therefore be renamed in the other.
 * Every property is nullable and defaults to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ExpertAgentDraftConfig(
    val name: String? = null,
    val background: String? = null,
    val contractMinLength: Double? = null,
    val contractMaxLength: Double? = null,
    val draftMinLength: Double? = null,
    val representativePosition: String? = null,
    val advantageLevel: Double? = null,
    val language: ExpertAgentLanguage? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "background" to bamValueOrNull(background),
            "contractMinLength" to bamValueOrNull(contractMinLength),
            "contractMaxLength" to bamValueOrNull(contractMaxLength),
            "draftMinLength" to bamValueOrNull(draftMinLength),
            "representativePosition" to bamValueOrNull(representativePosition),
            "advantageLevel" to bamValueOrNull(advantageLevel),
            "language" to bamValueOrNull(language)
        )


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentDraftConfig? {
            // A null input gives a null config rather than one with every field unset.
            if (json == null) return null
            return    ExpertAgentDraftConfig (
                name =  readString(json.fields["name"]),
                background =  readString(json.fields["background"]),
                contractMinLength =  readDouble(json.fields["contractMinLength"]),
                contractMaxLength =  readDouble(json.fields["contractMaxLength"]),
                draftMinLength =  readDouble(json.fields["draftMinLength"]),
                representativePosition =  readString(json.fields["representativePosition"]),
                advantageLevel =  readDouble(json.fields["advantageLevel"]),
                language =  ExpertAgentLanguage.fromJson(json.fields["language"]),
            )
        }
    }
}
