/*
 * Holds a keep-alive request for an ECS instance and maps it to and from a BamValue object. toJson
 * and the companion's fromJson use the same six snake_case keys, so each field pairs one writer
 * with one reader.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpsCozeClawKeepAliveRequest(
    val ecsInstanceId: String? = null,
    val projectId: String? = null,
    val extra: String? = null,
    val forceExecute: Boolean? = null,
    val userId: String? = null,
    val apiGatewayId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ecs_instance_id" to bamValueOrNull(ecsInstanceId),
        "project_id" to bamInt64NumberOrNull(projectId),
        "extra" to bamValueOrNull(extra),
        "force_execute" to bamValueOrNull(forceExecute),
        "user_id" to bamInt64NumberOrNull(userId),
        "api_gateway_id" to bamValueOrNull(apiGatewayId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawKeepAliveRequest? {
            // A missing object yields null rather than a request whose fields are all null.
            if (json == null) return null
            return OpsCozeClawKeepAliveRequest(
                ecsInstanceId = readString(json.fields["ecs_instance_id"]),
                projectId = readInt64(json.fields["project_id"]),
                extra = readString(json.fields["extra"]),
                forceExecute = readBoolean(json.fields["force_execute"]),
                userId = readInt64(json.fields["user_id"]),
                apiGatewayId = readString(json.fields["api_gateway_id"]),
            )
        }
    }
}
