/*
 * Describes one database diagnosis: a database type plus two optional metric sets, one for PG and
 * one for Supabase. These are written to and read from a BamValue object under database_type,
 * pg_metrics and supabase_metrics. The nested metrics are decoded by their own fromJson through
 * readObject, while the type is given its raw field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DatabaseDiagnosticReport(
    val databaseType: DatabaseDatabaseType? = null,
    val pgMetrics: DatabasePGDiagnosticMetrics? = null,
    val supabaseMetrics: DatabaseSupabaseDiagnosticMetrics? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "database_type" to bamValueOrNull(databaseType),
            "pg_metrics" to bamValueOrNull(pgMetrics),
            "supabase_metrics" to bamValueOrNull(supabaseMetrics),
        )
    }

    companion object {
        /**
         * The two metric fields are read independently, so a report may carry either, both or
         * neither. Nothing here ties which one is present to databaseType.
         */
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDiagnosticReport? {
            if (json == null) {
                return null
            }

            return DatabaseDiagnosticReport(
                databaseType = DatabaseDatabaseType.fromJson(json.fields["database_type"]),
                pgMetrics = readObject(json.fields["pg_metrics"]) { value -> DatabasePGDiagnosticMetrics.fromJson(value) },
                supabaseMetrics = readObject(json.fields["supabase_metrics"]) { value -> DatabaseSupabaseDiagnosticMetrics.fromJson(value) },
            )
        }
    }
}
