/*
 * Carries the project id list for the Openclaw-to-ECS migration call and maps it to and from a
 * BamValue object under project_ids.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ProjectMigrateOpenclawToECSRPCRequest(
    val projectIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_ids" to projectIds.bamInt64ListOrNull()
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectMigrateOpenclawToECSRPCRequest? = json?.let {
            ProjectMigrateOpenclawToECSRPCRequest(
                projectIds = it.fields["project_ids"].readList<String> { j -> j.readInt64() }
            )
        }
    }
}
