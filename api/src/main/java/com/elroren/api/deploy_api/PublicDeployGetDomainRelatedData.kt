/*
 * Holds the payload of the domain related reply: a single optional PublicDeployDomainRelated
 * entry, stored under the key domain_related in both toJson and fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class PublicDeployGetDomainRelatedData(
    public val domainRelated: PublicDeployDomainRelated? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "domain_related" to bamValueOrNull(this.domainRelated),
    )

    public companion object {
        // Returns null for a null json. The nested object is handed to
        // PublicDeployDomainRelated.fromJson through readObject.
        public fun fromJson(json: ObjectValue?): PublicDeployGetDomainRelatedData? =
            json?.let {
                PublicDeployGetDomainRelatedData(
                    domainRelated = readObject(json.fields["domain_related"]) { item ->
                        PublicDeployDomainRelated.fromJson(item)
                    },
                )
            }
    }
}
