/*
 * Holds one organization identifier for an enterprise member's organization-application request.
 * Both directions use the snake_case key "organization_id".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetOrganizationApplicationForEnterpriseMemberRequest2(val organizationId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_id" to organizationId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetOrganizationApplicationForEnterpriseMemberRequest2? {
            val json = json ?: return null
            // The key read here is the one toJson writes, so changing it in one place means
            // changing it in both.
            return GetOrganizationApplicationForEnterpriseMemberRequest2(readString(json.fields["organization_id"]))
        }
    }
}
