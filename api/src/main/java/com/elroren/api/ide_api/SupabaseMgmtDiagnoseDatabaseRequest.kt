/*
 * Carries a diagnose-database request as a BamValue object with two string fields, and toJson and
 * fromJson use the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtDiagnoseDatabaseRequest(
    val xCozeToken: String? = null,
    val env: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "env" to bamValueOrNull(env),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDiagnoseDatabaseRequest? =
            if (json == null) null else SupabaseMgmtDiagnoseDatabaseRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
                env = readString(json.fields["env"]),
            )
    }
}
