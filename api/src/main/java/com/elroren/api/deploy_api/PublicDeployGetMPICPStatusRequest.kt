/*
 * Holds the identifiers of an MPICP status request and maps them to and from a BamValue object
 * under the snake_case keys project_id, app_id and connector_id.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicDeployGetMPICPStatusRequest(
    /**
     * The ID of the project.
     */
    public val projectId: String? = null,
    /**
     * The ID of the application.
     */
    public val appId: String? = null,
    public val connectorId: String? = null,
) : BamJsonSerializable {
    /**
     * project_id is encoded with bamInt64NumberOrNull and decoded with readInt64, unlike the
     * string helpers used for the other two keys, yet the Kotlin property stays a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "app_id" to appId.bamValueOrNull(),
        "connector_id" to connectorId.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetMPICPStatusRequest? {
            // A null object gives a null request, not one with every field null.
            if (json == null) return null
            return PublicDeployGetMPICPStatusRequest(
                projectId = json.fields["project_id"].readInt64(),
                appId = json.fields["app_id"].readString(),
                connectorId = json.fields["connector_id"].readString(),
            )
        }
    }
}
