/*
 * Holds the unbind-auth request and converts it to and from a JSON-style object under the keys
 * project_id and connector_id.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 入参
 */
data class PublicDeployUnbindAuthRequest(
    val projectId: String? = null,
    val connectorId: String? = null
) : BamJsonSerializable {
    /**
     * projectId stays a String in Kotlin but is written through the int64 number helper, so it
     * goes out as a number rather than text. fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "connector_id" to bamValueOrNull(connectorId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployUnbindAuthRequest? =
            if (json == null) null else PublicDeployUnbindAuthRequest(
            projectId = readInt64(json.fields["project_id"]),
            connectorId = readString(json.fields["connector_id"])
        )
    }
}
