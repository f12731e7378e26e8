/*
 * Carries the project, user, type and isolate identifiers of a host request in a BamValue object.
 * toJson and fromJson share one set of snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectGetOrCreateHostRPCRequest(
    val projectId: String? = null,
    val userId: String? = null,
    val type: Double? = null,
    val isolateId: String? = null
) : BamJsonSerializable {
    /**
     * Each camelCase property is written under its snake_case key, for example isolateId under
     * "isolate_id". Renaming a key here without the same change in fromJson breaks round trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(this.projectId),
        "user_id" to bamValueOrNull(this.userId),
        "type" to bamValueOrNull(this.type),
        "isolate_id" to bamValueOrNull(this.isolateId),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetOrCreateHostRPCRequest? = json?.let { _j ->
            ProjectGetOrCreateHostRPCRequest(
                projectId = readString(_j.fields["project_id"]),
                userId = readString(_j.fields["user_id"]),
                type = readDouble(_j.fields["type"]),
                isolateId = readString(_j.fields["isolate_id"])
            )
        }
    }
}
