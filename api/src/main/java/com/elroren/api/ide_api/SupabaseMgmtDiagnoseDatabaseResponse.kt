/*
 * Wraps a diagnose-database result: a nested report plus code and msg. fromJson sends the "report"
 * value through readObject to SupabaseMgmtDiagnosticReport.fromJson, so parsing recurses into the
 * nested type, while toJson passes the report object to bamValueOrNull as it is.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtDiagnoseDatabaseResponse(
    val report: SupabaseMgmtDiagnosticReport? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "report" to bamValueOrNull(report),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null json gives a null response rather than an instance whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDiagnoseDatabaseResponse? =
            if (json == null) null else SupabaseMgmtDiagnoseDatabaseResponse(
                report = readObject(json.fields["report"]) { SupabaseMgmtDiagnosticReport.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
    }
}
