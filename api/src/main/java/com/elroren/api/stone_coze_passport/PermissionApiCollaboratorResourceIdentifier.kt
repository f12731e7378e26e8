/*
 * Identifies the resource a collaborator invitation targets, as a numeric resource_type and a
 * string resource_id. Both request types nest it under their resource key and call its fromJson
 * when reading.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// Resource identifier for collaborator operations
data class PermissionApiCollaboratorResourceIdentifier(
    val resourceType: Double? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    /**
     * The keys follow the snake_case wire names, not the property names, and must match fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_type" to bamValueOrNull(this.resourceType),
        "resource_id" to bamValueOrNull(this.resourceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiCollaboratorResourceIdentifier? = if (json == null) null else PermissionApiCollaboratorResourceIdentifier(
            resourceType = readDouble(json.fields["resource_type"]),
            resourceId = readString(json.fields["resource_id"]),
        )
    }
}
