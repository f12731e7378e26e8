/*
 * Holds the success and failure counts returned by a rollback call and converts them to and from a
 * BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ProjectRollbackMigrateOpenclawRPCResponse(
    val successCount: Double? = null,
    val failedCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success_count" to bamValueOrNull(successCount),
        "failed_count" to bamValueOrNull(failedCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRollbackMigrateOpenclawRPCResponse? = json?.let {
            ProjectRollbackMigrateOpenclawRPCResponse(
                successCount = readDouble(it.fields["success_count"]),
                failedCount = readDouble(it.fields["failed_count"]),
            )
        }
    }
}
