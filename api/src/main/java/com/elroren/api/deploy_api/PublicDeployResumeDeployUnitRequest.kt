/*
 * Maps two ids to and from a JSON object keyed project_id and deploy_history_id. toJson and
 * fromJson must use the same key names, or values written by one side are not found by the other.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Ids are held as String, written through bamInt64NumberOrNull and read back with readInt64.
 */
data class PublicDeployResumeDeployUnitRequest(
    val projectId: String? = null,
    val deployHistoryId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployResumeDeployUnitRequest? {
            // A null object gives a null request. A present object that lacks either key still
            // builds a request, and the missing field's null lookup is handed to readInt64.
            if (json == null) return null
            return PublicDeployResumeDeployUnitRequest(
                projectId = readInt64(json.fields["project_id"]),
                deployHistoryId = readInt64(json.fields["deploy_history_id"])
            )
        }
    }
}
