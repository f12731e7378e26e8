/*
 * Carries a list of collaborator types, a principal and a resource, and converts them to and from
 * a BamValue object. fromJson hands each nested value to that type's own fromJson, so the keys
 * used here must stay in step with toJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AddCollaboratorRequest2(
    val collaboratorTypes: List<OpenapiCollaboratorType>? = null,
    val principal: OpenapiPrincipalIdentifier? = null,
    val resource: OpenapiResourceIdentifier? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "collaborator_types" to collaboratorTypes.bamValueOrNull(),
        "principal" to principal.bamValueOrNull(),
        "resource" to resource.bamValueOrNull(),
    )

    companion object {

        // A null object gives null. Collaborator types go through readList with a converter
        // applied to each element, while principal and resource each go through readObject with
        // their own converter.
        fun fromJson(json: BamValue.ObjectValue?): AddCollaboratorRequest2? {
            if (json == null) return null
            return AddCollaboratorRequest2(
                collaboratorTypes = readList(json.fields["collaborator_types"]) { OpenapiCollaboratorType.fromJson(it) },
                principal = readObject(json.fields["principal"]) { OpenapiPrincipalIdentifier.fromJson(it) },
                resource = readObject(json.fields["resource"]) { OpenapiResourceIdentifier.fromJson(it) },
            )
        }
    }
}
