/*
 * Holds an optional enterprise id and organization id for the project-count request, written and
 * read under enterprise_id and organization_id. Both fields are optional, and toJson hands each to
 * bamValueOrNull even when it is null.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetUserProjectNumRequest(
    val enterpriseId: String? = null,
    val organizationId: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "organization_id" to bamValueOrNull(organizationId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserProjectNumRequest? {
            // Null input returns null, and otherwise each id is read from its own key on its own.
            val obj = json ?: return null
            return ProjectGetUserProjectNumRequest(
                enterpriseId = readString(obj.fields["enterprise_id"]),
                organizationId = readString(obj.fields["organization_id"]),
            )
        }
    }
}
