package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PublicDeployGetDeployUnitRequest(
    public val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is a String here but is written through bamInt64NumberOrNull, and fromJson reads
     * it back with readInt64.
     */
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): PublicDeployGetDeployUnitRequest? =
            json?.let {
                PublicDeployGetDeployUnitRequest(
                    projectId = readInt64(json.fields["project_id"]),
                )
            }
    }
}
