/*
 * Holds one diagnostic: a range, a numeric severity and three text fields. It converts to and from
 * a BamValue object under matching key names, and LspJsonrpcLspRange.fromJson parses the range.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class LspJsonrpcDiagnostic(
    val range: LspJsonrpcLspRange? = null,
    val severity: Double? = null,
    val code: String? = null,
    val message: String? = null,
    val source: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "range" to bamValueOrNull(range),
        "severity" to bamValueOrNull(severity),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "source" to bamValueOrNull(source),
    )

    companion object {
        // Returns null only when the input is null. Severity is typed Double, so a whole number
        // such as 1 is held as 1.0.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcDiagnostic? = json?.let {
            LspJsonrpcDiagnostic(
                range = it.fields["range"].readObject { value -> LspJsonrpcLspRange.fromJson(value) },
                severity = it.fields["severity"].readDouble(),
                code = it.fields["code"].readString(),
                message = it.fields["message"].readString(),
                source = it.fields["source"].readString(),
            )
        }
    }
}
