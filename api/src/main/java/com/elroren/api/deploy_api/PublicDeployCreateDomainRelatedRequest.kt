package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployCreateDomainRelatedRequest(
    val projectId: String? = null,
    val domain: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is held as a String but written with bamInt64NumberOrNull, and fromJson reads it
     * back with readInt64, so change both sides together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
        "domain" to bamValueOrNull(this.domain)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDomainRelatedRequest? {
            if (json == null) {
                return null
            }
            return PublicDeployCreateDomainRelatedRequest(
                projectId = readInt64(json.fields["project_id"]),
                domain = readString(json.fields["domain"]),
            )
        }
    }
}
