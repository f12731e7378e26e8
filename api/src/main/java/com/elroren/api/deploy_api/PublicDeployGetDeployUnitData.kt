/*
 * Holds the payload of the deploy unit reply: one deploy unit and a list of related domain
 * entries, both optional. toJson writes them under deploy_unit and domain_related_list. fromJson
 * reads those keys back, passing the unit object to PublicDeployDeployUnit.fromJson and each list
 * item to PublicDeployDomainRelated.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicDeployGetDeployUnitData(
    public val deployUnit: PublicDeployDeployUnit? = null,
    public val domainRelatedList: List<PublicDeployDomainRelated>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "deploy_unit" to bamValueOrNull(this.deployUnit),
        "domain_related_list" to bamValueOrNull(this.domainRelatedList),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): PublicDeployGetDeployUnitData? =
            json?.let {
                PublicDeployGetDeployUnitData(
                    deployUnit = readObject(json.fields["deploy_unit"]) { item ->
                        PublicDeployDeployUnit.fromJson(item)
                    },
                    domainRelatedList = readList(json.fields["domain_related_list"]) { item ->
                        readObject(item) { value -> PublicDeployDomainRelated.fromJson(value) }
                    },
                )
            }
    }
}
