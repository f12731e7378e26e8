/*
 * Request body naming a space, a list of projects and a current model, converted to and from a BAM
 * object. The space id and each project id are kept as strings but written with the int64 helpers.
 * They are read back with readInt64, one element at a time for project_ids.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiRollbackSwitchModelRequest(
    val spaceId: String? = null,
    val projectIds: List<String>? = null,
    val currentModel: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamInt64NumberOrNull(spaceId),
            "project_ids" to bamInt64ListOrNull(projectIds),
            "current_model" to bamValueOrNull(currentModel)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiRollbackSwitchModelRequest? {
            // A null object gives null, not an empty request.
            if (json == null) return null
            return ApiRollbackSwitchModelRequest(
                spaceId = json.fields["space_id"].readInt64(),
                projectIds = json.fields["project_ids"].readList { it.readInt64() },
                currentModel = json.fields["current_model"].readString()
            )
        }
    }
}
