/*
 * Carries the request for the domain related call, made of a project id and a domain name. Both
 * are converted to and from BamValue objects under the keys project_id and domain.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicDeployGetDomainRelatedRequest(
    public val projectId: String? = null,
    public val domain: String? = null,
) : BamJsonSerializable {
    /**
     * project_id goes through bamInt64NumberOrNull while domain stays a plain value. fromJson
     * reads project_id back with readInt64 and domain with readString.
     */
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
        "domain" to bamValueOrNull(this.domain),
    )

    public companion object {
        // Returns null when json is null. Otherwise each field is read from its own key, and these
        // keys must match the ones toJson writes for a request to survive a round trip.
        public fun fromJson(json: ObjectValue?): PublicDeployGetDomainRelatedRequest? =
            json?.let {
                PublicDeployGetDomainRelatedRequest(
                    projectId = readInt64(json.fields["project_id"]),
                    domain = readString(json.fields["domain"]),
                )
            }
    }
}
