package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicDeployGetMiniProgramPreviewRequest(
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
     * As in the status request, project_id is written with bamInt64NumberOrNull, and fromJson
     * reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "app_id" to appId.bamValueOrNull(),
        "connector_id" to connectorId.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetMiniProgramPreviewRequest? {
            // A null object yields a null request, not one with every field unset.
            if (json == null) return null
            return PublicDeployGetMiniProgramPreviewRequest(
                projectId = json.fields["project_id"].readInt64(),
                appId = json.fields["app_id"].readString(),
                connectorId = json.fields["connector_id"].readString(),
            )
        }
    }
}
