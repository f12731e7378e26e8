/*
 * Converts a diagnostics request parameter made of two optional strings, languageId and
 * languageConfig, to and from a BamValue object using those same names as keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class LspJsonrpcLspGetDiagnosticsParam(
    val languageId: String? = null,
    val languageConfig: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "languageId" to languageId.bamValueOrNull(),
        "languageConfig" to languageConfig.bamValueOrNull(),
    )

    companion object {
        // A null object returns null; otherwise each string is taken from the key of the same name
        // through readString.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspGetDiagnosticsParam? {
            if (json == null) {
                return null
            }
            return LspJsonrpcLspGetDiagnosticsParam(
                languageId = json.fields["languageId"].readString(),
                languageConfig = json.fields["languageConfig"].readString(),
            )
        }
    }
}
