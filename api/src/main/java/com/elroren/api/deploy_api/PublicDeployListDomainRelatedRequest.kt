/*
 * Carries the query for listing domain-related deploy entries, a project id and a unit type,
 * written to and read from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicDeployListDomainRelatedRequest(
    val projectId: String? = null,
    val unitType: CommonDeployUnitType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "unit_type" to bamValueOrNull(unitType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDomainRelatedRequest? {
            json ?: return null
            return PublicDeployListDomainRelatedRequest(
                projectId = readInt64(json.fields["project_id"]),
                unitType = CommonDeployUnitType.fromJson(json.fields["unit_type"])
            )
        }
    }
}
