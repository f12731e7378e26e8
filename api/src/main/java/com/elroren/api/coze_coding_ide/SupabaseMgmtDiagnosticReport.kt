/*
 * Diagnostic report that groups a numeric database type with two nested metric objects, one for
 * PostgreSQL and one for Supabase. It converts itself to and from a BamValue object using
 * snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

/** 诊断报告 */
public data class SupabaseMgmtDiagnosticReport(
    public val databaseType: Double? = null,
    public val pgMetrics: SupabaseMgmtPGDiagnosticMetrics? = null,
    public val supabaseMetrics: SupabaseMgmtSupabaseDiagnosticMetrics? = null,
) : BamJsonSerializable {
    /**
     * Kotlin camelCase names map to snake_case keys such as database_type; fromJson must read the
     * same spellings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_type" to bamValueOrNull(databaseType),
        "pg_metrics" to bamValueOrNull(pgMetrics),
        "supabase_metrics" to bamValueOrNull(supabaseMetrics),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDiagnosticReport? = json?.let {
            // Each nested metrics object is decoded by its own class's fromJson through
            // readObject, so this method only picks the keys and delegates their contents.
            SupabaseMgmtDiagnosticReport(
            databaseType = it.fields["database_type"].readDouble(),
            pgMetrics = it.fields["pg_metrics"].readObject { value -> SupabaseMgmtPGDiagnosticMetrics.fromJson(value) },
            supabaseMetrics = it.fields["supabase_metrics"].readObject { value -> SupabaseMgmtSupabaseDiagnosticMetrics.fromJson(value) }
        )
        }
    }
}
