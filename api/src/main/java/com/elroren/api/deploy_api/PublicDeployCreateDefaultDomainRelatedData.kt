/*
 * Wraps a single PublicDeployDomainRelated under the key domain_related. fromJson passes that
 * field to readObject with PublicDeployDomainRelated.fromJson as the decoder, and toJson writes
 * the nested value back through bamValueOrNull.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicDeployCreateDefaultDomainRelatedData(
    val domainRelated: PublicDeployDomainRelated? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "domain_related" to bamValueOrNull(domainRelated),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDefaultDomainRelatedData? {
            // Null input yields null, not a wrapper with no domain.
            if (json == null) return null
            return PublicDeployCreateDefaultDomainRelatedData(
                domainRelated = readObject(json.fields["domain_related"]) { PublicDeployDomainRelated.fromJson(it) },
            )
        }
    }
}
