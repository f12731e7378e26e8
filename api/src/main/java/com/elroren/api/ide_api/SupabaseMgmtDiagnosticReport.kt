/*
 * Holds a diagnostic report made of a numeric database_type and two nested metric objects,
 * converted to and from BamValue under snake_case keys. fromJson parses each nested object with
 * its own type's fromJson, called through readObject, so this type joins the two metric types into
 * one tree.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class SupabaseMgmtDiagnosticReport(
    val databaseType: Double? = null,
    val pgMetrics: SupabaseMgmtPGDiagnosticMetrics? = null,
    val supabaseMetrics: SupabaseMgmtSupabaseDiagnosticMetrics? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_type" to bamValueOrNull(databaseType),
        "pg_metrics" to bamValueOrNull(pgMetrics),
        "supabase_metrics" to bamValueOrNull(supabaseMetrics),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDiagnosticReport? =
            if (json == null) null else SupabaseMgmtDiagnosticReport(
                databaseType = readDouble(json.fields["database_type"]),
                pgMetrics = readObject(json.fields["pg_metrics"]) { SupabaseMgmtPGDiagnosticMetrics.fromJson(it) },
                supabaseMetrics = readObject(json.fields["supabase_metrics"]) { SupabaseMgmtSupabaseDiagnosticMetrics.fromJson(it) },
            )
    }
}
