/*
 * Converts the bound-project payload to and from a BamValue object, using the same snake_case
 * keys, status and bound_project_info, in toJson and fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicDeployGetBoundProjectData(
    val status: PublicDeployBoundProjectStatus? = null,
    val boundProjectInfo: PublicDeployBoundProjectInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(status),
        "bound_project_info" to bamValueOrNull(boundProjectInfo)
    )

    companion object {
        // A null input gives null. status is passed raw to
        // PublicDeployBoundProjectStatus.fromJson, whereas bound_project_info is first unwrapped
        // by readObject and then parsed by PublicDeployBoundProjectInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetBoundProjectData? = json?.let {
            PublicDeployGetBoundProjectData(
                status = PublicDeployBoundProjectStatus.fromJson(it.fields["status"]),
                boundProjectInfo = readObject(it.fields["bound_project_info"]) { value -> PublicDeployBoundProjectInfo.fromJson(value) }
            )
        }
    }
}
