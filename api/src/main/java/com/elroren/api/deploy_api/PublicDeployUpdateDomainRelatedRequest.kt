/*
 * Models the request that changes one domain of a project: the domain itself, whether its free
 * certificate renews automatically, its visit status and the next primary domain. toJson writes
 * each value under its snake_case key, and fromJson reads the same keys back, giving null for a
 * null object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployUpdateDomainRelatedRequest(
    val projectId: String? = null,
    val domain: String? = null,
    val autoRenewFreeCert: Boolean? = null,
    val visitStatus: CommonDeployDomainVisitStatus? = null,
    val nextPrimaryDomain: String? = null,
): BamJsonSerializable {
    /**
     * projectId leaves through bamInt64NumberOrNull and fromJson reads it with readInt64; every
     * other field goes out through bamValueOrNull.
     */
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "domain" to bamValueOrNull(domain),
        "auto_renew_free_cert" to bamValueOrNull(autoRenewFreeCert),
        "visit_status" to bamValueOrNull(visitStatus),
        "next_primary_domain" to bamValueOrNull(nextPrimaryDomain),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicDeployUpdateDomainRelatedRequest? = json?.let {
            PublicDeployUpdateDomainRelatedRequest(
                projectId = readInt64(it.fields["project_id"]),
                domain = readString(it.fields["domain"]),
                autoRenewFreeCert = readBoolean(it.fields["auto_renew_free_cert"]),
                visitStatus = CommonDeployDomainVisitStatus.fromJson(it.fields["visit_status"]),
                nextPrimaryDomain = readString(it.fields["next_primary_domain"]),
            )
        }
    }
}
