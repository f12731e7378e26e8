package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Represents the signature of something callable. A signature can have a label, like a function-name, a doc-comment, and a set of parameters.
 */
data class LspJsonrpcLspSignatureInformation(
    /**
     * The label of this signature.
     */
    val label: String? = null,

    /**
     * The doc-comment of this signature.
     */
    val documentation: LspJsonrpcMarkupContent? = null,

    /**
     * The parameters of this signature.
     */
    val parameters: List<LspJsonrpcLspParameterInformation>? = null,
) : BamJsonSerializable {
    /**
     * Key names must stay in step with fromJson, or nested documentation and parameters are lost
     * on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "label" to label.bamValueOrNull(),
            "documentation" to documentation.bamValueOrNull(),
            "parameters" to parameters.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspSignatureInformation? {
            // A null object yields null instead of a signature with every field empty.
            json ?: return null
            // Each nested object is decoded by its own fromJson, so parsing rules for
            // documentation and parameters live in those types.
            return LspJsonrpcLspSignatureInformation(
                label = json.fields["label"].readString(),
                documentation = json.fields["documentation"].readObject { LspJsonrpcMarkupContent.fromJson(it) },
                parameters = json.fields["parameters"].readList { it.readObject { bv -> LspJsonrpcLspParameterInformation.fromJson(bv) } },
            )
        }
    }
}
