package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployCheckCreateDomainRelatedRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is held as a String but is written with bamInt64NumberOrNull and read back with
     * readInt64. Keep the two paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCheckCreateDomainRelatedRequest? = json?.let {
            PublicDeployCheckCreateDomainRelatedRequest(
                projectId = it.fields["project_id"].readInt64(),
            )
        }
    }
}
