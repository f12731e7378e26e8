/*
 * Holds an ECS keep-alive request with four optional fields and converts it to and from a BamValue
 * object, using matching snake_case keys in toJson and fromJson.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpsEcsKeepAliveRequest(
    val projectId: String? = null,
    val ecsInstanceId: String? = null,
    val apiGatewayId: String? = null,
    val forceExecute: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "ecs_instance_id" to bamValueOrNull(ecsInstanceId),
        "api_gateway_id" to bamValueOrNull(apiGatewayId),
        "force_execute" to bamValueOrNull(forceExecute),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsEcsKeepAliveRequest? {
            // A null object gives a null request.
            if (json == null) return null
            return OpsEcsKeepAliveRequest(
                projectId = readString(json.fields["project_id"]),
                ecsInstanceId = readString(json.fields["ecs_instance_id"]),
                apiGatewayId = readString(json.fields["api_gateway_id"]),
                forceExecute = readBoolean(json.fields["force_execute"]),
            )
        }
    }
}
