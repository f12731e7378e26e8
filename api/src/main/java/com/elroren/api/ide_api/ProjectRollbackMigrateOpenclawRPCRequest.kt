/*
 * Wraps a list of project IDs for a rollback call as a BamValue object under the single key
 * project_ids.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ProjectRollbackMigrateOpenclawRPCRequest(
    val projectIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_ids" to bamInt64ListOrNull(projectIds),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRollbackMigrateOpenclawRPCRequest? = json?.let {
            ProjectRollbackMigrateOpenclawRPCRequest(
                projectIds = readList(it.fields["project_ids"]) { item -> readInt64(item) },
            )
        }
    }
}
