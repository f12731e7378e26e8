/*
 * Wraps the diagnostic report returned by a diagnose database call, storing it under the single
 * key report of a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DatabaseDiagnoseDatabaseResponse(
    val report: DatabaseDiagnosticReport? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "report" to bamValueOrNull(report),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDiagnoseDatabaseResponse? {
            if (json == null) {
                return null
            }

            return DatabaseDiagnoseDatabaseResponse(
                report = readObject(json.fields["report"]) { value -> DatabaseDiagnosticReport.fromJson(value) },
            )
        }
    }
}
