package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployDeleteDeployUnitRequest(
    val projectId: String? = null,
    val deployUnitId: String? = null,
) : BamJsonSerializable {
    /**
     * Both ids stay Strings in Kotlin but go out through bamInt64NumberOrNull and come back
     * through readInt64, so keep toJson and fromJson in step.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
        "deploy_unit_id" to bamInt64NumberOrNull(this.deployUnitId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeleteDeployUnitRequest? {
            if (json == null) {
                return null
            }
            return PublicDeployDeleteDeployUnitRequest(
                projectId = readInt64(json.fields["project_id"]),
                deployUnitId = readInt64(json.fields["deploy_unit_id"]),
            )
        }
    }
}
