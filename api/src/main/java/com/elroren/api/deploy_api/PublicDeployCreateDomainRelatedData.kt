/*
 * Holds the domain part of a domain-related creation reply. It writes that part under the key
 * domain and reads it back through PublicDeployDomainRelated.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicDeployCreateDomainRelatedData(
    val domain: PublicDeployDomainRelated? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "domain" to bamValueOrNull(this.domain)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDomainRelatedData? {
            // A null input returns null, so callers must handle a missing data block.
            if (json == null) {
                return null
            }
            return PublicDeployCreateDomainRelatedData(
                domain = readObject(json.fields["domain"]) { PublicDeployDomainRelated.fromJson(it) },
            )
        }
    }
}
