/*
 * Converts a range, a start and an end position, to and from a BamValue object; fromJson parses
 * each end by passing it with LspJsonrpcLspPosition.fromJson to readObject, so a range nests two
 * position objects.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class LspJsonrpcLspRange(
    val start: LspJsonrpcLspPosition? = null,
    val end: LspJsonrpcLspPosition? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start" to bamValueOrNull(start),
        "end" to bamValueOrNull(end),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspRange? {
            // Null input yields null, the same rule LspJsonrpcLspPosition.fromJson follows for
            // each end.
            if (json == null) return null
            return LspJsonrpcLspRange(
                start = readObject(json.fields["start"]) { o -> LspJsonrpcLspPosition.fromJson(o) },
                end = readObject(json.fields["end"]) { o -> LspJsonrpcLspPosition.fromJson(o) },
            )
        }
    }
}
