/*
 * Holds an application status, an organization ID and a list of join application IDs, and moves
 * them to and from a BamValue object under snake_case keys that toJson and fromJson must spell the
 * same way.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class UpdateJoinOrganizationApplicationRequest2(
    val applicationStatus: OpenapiApplicationStatus? = null,
    val organizationId: String? = null,
    val joinApplicationIdList: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Property names are camelCase but the written keys are snake_case, so renaming a property
     * leaves the JSON unchanged while renaming a key string alters it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "application_status" to applicationStatus.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "join_application_id_list" to joinApplicationIdList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateJoinOrganizationApplicationRequest2? {
            val value = json ?: return null
            return UpdateJoinOrganizationApplicationRequest2(
                applicationStatus = OpenapiApplicationStatus.fromJson(value.fields["application_status"]),
                organizationId = value.fields["organization_id"].readString(),
                joinApplicationIdList = value.fields["join_application_id_list"].readList() { it.readString() },
            )
        }
    }
}
