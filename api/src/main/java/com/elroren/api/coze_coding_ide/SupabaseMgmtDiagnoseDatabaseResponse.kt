/*
 * Response to a database diagnosis, holding a nested report plus code and msg, converted to and
 * from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 触发数据库诊断响应 */
public data class SupabaseMgmtDiagnoseDatabaseResponse(
    public val report: SupabaseMgmtDiagnosticReport? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The report goes under the report key as a nested SupabaseMgmtDiagnosticReport.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "report" to bamValueOrNull(report),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDiagnoseDatabaseResponse? = json?.let {
            // The report is decoded by readObject with SupabaseMgmtDiagnosticReport.fromJson as
            // the converter, so the nested keys are defined in that class, not here.
            SupabaseMgmtDiagnoseDatabaseResponse(
            report = it.fields["report"].readObject { value -> SupabaseMgmtDiagnosticReport.fromJson(value) },
            code = it.fields["code"].readDouble(),
            msg = it.fields["msg"].readString()
        )
        }
    }
}
