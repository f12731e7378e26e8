/*
 * Carries a principal, a resource and a list of collaborator types, and maps them to and from a
 * BamValue object; each nested value is converted by its own type, so this class only chooses the
 * keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModifyCollaboratorRequest2(
    val principal: OpenapiPrincipalIdentifier? = null,
    val resource: OpenapiResourceIdentifier? = null,
    val collaboratorTypes: List<OpenapiCollaboratorType>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "principal" to principal.bamValueOrNull(),
        "resource" to resource.bamValueOrNull(),
        "collaborator_types" to collaboratorTypes.bamValueOrNull()
    )
    companion object {
        // Returns null for null input; collaborator_types is read element by element through
        // OpenapiCollaboratorType's fromJson, while principal and resource each go through
        // readObject.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ModifyCollaboratorRequest2(
                principal = it.fields["principal"].readObject(OpenapiPrincipalIdentifier.Companion::fromJson),
                resource = it.fields["resource"].readObject(OpenapiResourceIdentifier.Companion::fromJson),
                collaboratorTypes = it.fields["collaborator_types"].readList(OpenapiCollaboratorType.Companion::fromJson)
            )
        }
    }
}
