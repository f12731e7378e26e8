/*
 * Maps one domain entry of a deploy history to and from a BamValue object under snake_case keys.
 * toJson and fromJson use the same five keys, so fromJson reads back the fields that toJson
 * writes.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployDeployHistoryDomain(
    val domain: String? = null,
    val domainDisplay: String? = null,
    val createdAt: String? = null,
    val isActiveDefaultDomain: Boolean? = null,
    val visitStatus: CommonDeployDomainVisitStatus? = null,
) : BamJsonSerializable {
    /**
     * Every key is written even when its property is null, and bamValueOrNull handles the null
     * case. created_at goes through bamInt64NumberOrNull even though the property is a String.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "domain" to bamValueOrNull(domain),
            "domain_display" to bamValueOrNull(domainDisplay),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "is_active_default_domain" to bamValueOrNull(isActiveDefaultDomain),
            "visit_status" to bamValueOrNull(visitStatus),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeployHistoryDomain? {
            // A null object yields null, not an instance with empty fields.
            if (json == null) return null
            return PublicDeployDeployHistoryDomain(
                domain = json.fields["domain"].readString(),
                domainDisplay = json.fields["domain_display"].readString(),
                createdAt = json.fields["created_at"].readInt64(),
                isActiveDefaultDomain = json.fields["is_active_default_domain"].readBoolean(),
                visitStatus = CommonDeployDomainVisitStatus.fromJson(json.fields["visit_status"]),
            )
        }
    }
}
