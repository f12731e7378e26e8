/*
 * Holds an LSP signature help reply and converts it to and from the BamValue object model. toJson
 * writes each of the three fields under its JSON key through bamValueOrNull. The companion
 * fromJson reads the same keys back and hands each list element to
 * LspJsonrpcLspSignatureInformation.fromJson. Both active indices are kept as Double, as
 * readDouble returns them.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Signature help represents the signature of something callable, with the active signature and the active parameter.
 */
data class LspJsonrpcLspSignatureHelpResult(
    /**
     * The signatures.
     */
    val signatures: List<LspJsonrpcLspSignatureInformation>? = null,

    /**
     * The active signature.
     */
    val activeSignature: Double? = null,

    /**
     * The active parameter of the active signature.
     */
    val activeParameter: Double? = null,
) : BamJsonSerializable {
    /**
     * The keys here are the same ones fromJson reads, so the two methods stay paired.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "signatures" to signatures.bamValueOrNull(),
            "activeSignature" to activeSignature.bamValueOrNull(),
            "activeParameter" to activeParameter.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspSignatureHelpResult? {
            // A null input object gives a null result, not an instance with all fields null.
            json ?: return null
            return LspJsonrpcLspSignatureHelpResult(
                signatures = json.fields["signatures"].readList { it.readObject { bv -> LspJsonrpcLspSignatureInformation.fromJson(bv) } },
                activeSignature = json.fields["activeSignature"].readDouble(),
                activeParameter = json.fields["activeParameter"].readDouble(),
            )
        }
    }
}
