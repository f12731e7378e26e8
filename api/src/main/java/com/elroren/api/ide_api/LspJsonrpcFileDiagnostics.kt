/*
 * Pairs a file uri with its list of diagnostics and converts both to and from a BamValue object.
 * Each list element is parsed through LspJsonrpcDiagnostic.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class LspJsonrpcFileDiagnostics(
    val uri: String? = null,
    val diagnostics: List<LspJsonrpcDiagnostic>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "diagnostics" to bamValueOrNull(diagnostics),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcFileDiagnostics? = json?.let {
            LspJsonrpcFileDiagnostics(
                      uri = it.fields["uri"].readString(),
                      diagnostics = it.fields["diagnostics"].readList { value -> value.readObject { LspJsonrpcDiagnostic.fromJson(it) } },
            )
        }
    }
}
