/*
 * Wraps a project id for the Openclaw migrate attr RPC. The id is held as a Kotlin String but
 * travels as a numeric int64 field named project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class ProjectGetOpenclawMigrateAttrRPCRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to projectId.bamInt64NumberOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetOpenclawMigrateAttrRPCRequest? {
            if (json == null) return null
            return ProjectGetOpenclawMigrateAttrRPCRequest(
                projectId = readInt64(json.fields["project_id"]),
            )
        }
    }
}
