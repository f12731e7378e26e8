/*
 * Describes a request for an agent access token, holding a project id and a deployment
 * environment, and converts it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CreateAgentAccessTokenRequest2(
    val projectId: String? = null,
    val deploymentEnv: OpenapiDeploymentEnv? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "deployment_env" to bamValueOrNull(deploymentEnv)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreateAgentAccessTokenRequest2? =
            json?.let {
                CreateAgentAccessTokenRequest2(
                    readString(it.fields["project_id"]),
                    OpenapiDeploymentEnv.fromJson(it.fields["deployment_env"])
                )
            }
    }
}
