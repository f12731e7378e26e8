/*
 * Converts a reference request's context, a single includeDeclaration flag, to and from a BamValue
 * object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * The flag is a nullable Boolean defaulting to null, so an absent value stays distinct from false.
 */
data class LspJsonrpcLspReferenceContext(
    val includeDeclaration: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "includeDeclaration" to bamValueOrNull(includeDeclaration),
    )

    companion object {
        // Null input returns null; the key read here matches the one toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspReferenceContext? {
            if (json == null) return null
            return LspJsonrpcLspReferenceContext(
                includeDeclaration = readBoolean(json.fields["includeDeclaration"]),
            )
        }
    }
}
